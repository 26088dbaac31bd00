/*
 * Canvas bar chart of monthly spending (kind 0) or income (kind 1) totals over a month window
 * ending at endDate. The window width comes from the screen: setRange steps startDate back as many
 * months as bars fit minus two, and the DOWN and UP keys move the window forward or back before
 * starting a ScreenUpdater. loadTotals reads daily totals for the window, sums them per month into
 * totals, keeps the month keys sorted in months and records the largest sum, which paint uses to
 * scale bar heights. paint needs loadTotals to have run, since months is null until then.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MonthlyChart extends Canvas implements CommandListener {

    private Display display;
    private Displayable returnScreen;
    private Font font = AppSession.defaultFont;
    //总额
    private Hashtable totals;
    /**
     * Keys of totals (an Integer of two-digit year then two-digit month, mapped to that month's
     * summed Double) in ascending order without duplicates; paint draws one bar per entry in this
     * order.
     */
    private Vector months;
    private double maxTotal = 0;
    //字体高度
    private int fontHeight = font.getHeight();
    //柱状图X轴偏移量
    private int barOffset = 2;
    //坐标Y轴开始Y坐标
    private int topY = barOffset + fontHeight;
    //底部预留高度，用于月份标签
    private int bottomMargin = fontHeight + 4;
    private int rightMargin = 5;  //right
    //柱状图X轴开始X坐标
    private int leftMargin = 4 + font.charWidth('额');
    //条形矩形宽度，五个数字字符宽
    private int barWidth = font.charWidth('5') * 5;

    /**
     * Horizontal room for bars between the Y axis and the right margin.
     */
    private int plotWidth() {
        return getWidth() - leftMargin - rightMargin;
    }
    private Calendar startDate, endDate;
    //0-支出 1-收入
    private int kind = 0;

    public MonthlyChart(Display display, Displayable returnScreen, Calendar endDate, int kind) {
        String title = null;
        if (kind == 0) {
            title = "支出汇总";
        } else {
            title = "收入汇总";
        }
        setTitle(title);
        //定义为当天的0点，显示到底
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        // The caller's Calendar is modified above and kept, so later key handling changes that
        // same object.
        this.endDate = endDate;
        this.kind = kind;
        this.display = display;
        this.returnScreen = returnScreen;
        addCommand(AppResources.backCommand);
        setCommandListener(this);
        setRange(endDate);
    }

    /**
     * startDate becomes the 1st of the month monthStep months before date. With plotWidth 120 and
     * barWidth 30, plotCount is 4 and monthStep 2: from January (MONTH 0) the year drops by one,
     * prevMonth is -(0-2+1)=1 and the month set is 11-1=10, November.
     */
    public final void setRange(Calendar date) {
        startDate = Calendar.getInstance();
        startDate.setTime(date.getTime());
        //屏幕可显示的柱数减2作为月份跨度
        int plotCount = plotWidth() / barWidth;
        int monthStep = plotCount - 2;
        if (startDate.get(Calendar.MONTH) - monthStep < 0) {
            //跨到上一年
            startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 1);
            int prevMonth = -(startDate.get(Calendar.MONTH) - monthStep + 1);
            startDate.set(Calendar.MONTH, 11 - prevMonth);
        } else {
            startDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH) - monthStep);
        }
        //开始月为1日
        startDate.set(Calendar.DATE, 1);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
    }

    protected final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        int gray = 200;
        g.setFont(font);
        /**上下左右边
         +---------------
         |              |top
         +---------------
         |              |
        left           right
         |              |
         +---------------
         |    bottom    |
         +---------------
         */
        //背景
        g.setColor(gray, gray, gray);
        g.fillRect(0, 0, width, height);
        g.setColor(255, 0, 0);
        //左边，Y轴
        g.drawLine(leftMargin, topY, leftMargin, height - bottomMargin);
        //top
        g.drawLine(leftMargin, topY, leftMargin - 2, topY + 2);
        g.drawLine(leftMargin - 1, topY + 1, leftMargin + 1, topY + 1);
        g.drawLine(leftMargin, topY, leftMargin + 2, topY + 2);
        //top label - money
        g.setColor(0, 0, 0);
        g.drawString("金", 1, topY, Graphics.LEFT | Graphics.TOP);
        g.drawString("额", 1, topY + font.getHeight(), Graphics.LEFT | Graphics.TOP);
        //bottom
        g.setColor(255, 0, 0);
        g.drawLine(leftMargin, height - bottomMargin, width - rightMargin, height - bottomMargin);
        g.drawLine(width - rightMargin, height - bottomMargin,
                width - rightMargin - 2, height - bottomMargin - 2);
        g.drawLine(width - rightMargin, height - bottomMargin,
                width - rightMargin - 2, height - bottomMargin + 2);
        g.drawLine(width - rightMargin - 1, height - bottomMargin - 1,
                width - rightMargin - 1, height - bottomMargin + 1);
        //bottom label - monthlabel
        g.setColor(0, 0, 0);
        //年月标签位于最右侧
        String monthlabel = "年月";
        int labelWidth = font.charWidth('年') * monthlabel.length();
        g.drawString(monthlabel, width - rightMargin - labelWidth, height - bottomMargin, Graphics.LEFT | Graphics.TOP);
        g.setColor(255, 0, 0);
        int plotHeight = height - bottomMargin - topY;
        //2像素的偏移量
        barOffset += leftMargin;
        for (int i = 0; i < months.size(); i++) {
            double total = ((Double) totals.get(months.elementAt(i))).doubleValue();
            // The largest month fills plotHeight: with plotHeight 100 and maxTotal 500, a month of
            // 250 gets a 50-pixel bar.
            int h = (int) (plotHeight / maxTotal * total);
            int y = height - h - bottomMargin;
            //bar
            g.fillRect(barOffset + (i * barWidth), y, barWidth, h);
            //month label
            //2位
            String yearMonth = months.elementAt(i).toString();
            String label;
            int monthInt = Integer.parseInt(yearMonth.substring(0, yearMonth.length() - 2));
            if (monthInt < 10) {
                label = "0" + yearMonth.substring(0, yearMonth.length() - 2);
            } else {
                label = yearMonth.substring(0, yearMonth.length() - 2);
            }
            label += "-";
            label += yearMonth.substring(yearMonth.length() - 2, yearMonth.length());
            //2像素偏移量
            g.drawString(label, barOffset + (i * barWidth),
                    height - bottomMargin + 2,
                    Graphics.LEFT | Graphics.TOP);
            //display total amount
            g.drawString((int) total + "", barOffset + (i * barWidth),
                    y - font.getHeight() - 1,
                    Graphics.LEFT | Graphics.TOP);
            // barOffset starts at leftMargin+2 and grows 5 per bar, leaving a 5-pixel gap between
            // bars; the reset to 2 below keeps the next repaint from starting further right.
            barOffset += 5;
        }
        barOffset = 2;
    }

    /**
     * okCommand arrives from the no-data alert, whose listener is set to this chart in loadTotals.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == AppResources.backCommand)
            display.setCurrent(returnScreen);
        else if (c == AppResources.okCommand) {
            display.setCurrent(this);
        }
    }

    protected final void keyPressed(int keyCode) {
        int keyAction = getGameAction(keyCode);
        //next start
        if (keyAction == DOWN) {
            //从endDate的下一日开始
            startDate.setTime(new Date(endDate.getTime().getTime() + 24 * 60 * 60 * 1000));
            // endDate is rebuilt monthStep months after the new start and moved to that month's
            // last day, so the next DOWN starts on the 1st. From November (10) with step 2, 10+2
            // exceeds 11, the year rises by one and the month becomes 0, January.
            endDate = Calendar.getInstance();
            endDate.setTime(startDate.getTime());
            //plus the monthCount，赋给endDate
            int plotCount = plotWidth() / barWidth;
            int monthStep = plotCount - 2;
            //year add 1
            if (endDate.get(Calendar.MONTH) + monthStep > 11) {
                endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 1);
                int nextMonth = endDate.get(Calendar.MONTH) + monthStep - 12;
                endDate.set(Calendar.MONTH, nextMonth);
            } else {
                endDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH) + monthStep);
            }
            //relocate to  end days of month
            endDate.set(Calendar.DATE, LedgerStore.daysInMonth(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1));
            //reset to 0 oclock
            endDate.set(Calendar.HOUR_OF_DAY, 0);
            endDate.set(Calendar.MINUTE, 0);
            endDate.set(Calendar.SECOND, 0);
            startLoad(this, display);
        } //prev stop
        else if (keyAction == UP) {
            // One day before the current start; setRange then rebuilds startDate from this new
            // end.
            endDate.setTime(new Date(startDate.getTime().getTime() - 24 * 60 * 60 * 1000));
            setRange(endDate);
            startLoad(this, display);
        }
        repaint();
    }

    private void startLoad(MonthlyChart chart, Display display) {
        // The load thread starts only when show returns true.
        if (AppSession.progress.show(display, "加载数据...")) {
            ScreenUpdater su = new ScreenUpdater(this, chart, display);
            su.start();
        }
    }

    public final boolean loadTotals() {
        boolean flag = true;
        Hashtable monthTotals = new Hashtable();
        Vector sortedMonths = new Vector();
        double max = 0d;
        Vector dayTotals = null;
        //kind:0-spending 1-income
        try {
            // Whole days between start and end, passed with the end time to fetch that many days
            // of totals.
            int days = (int) ((endDate.getTime().getTime() -
                    startDate.getTime().getTime()) / (24 * 60 * 60 * 1000));
            if (kind == 0)
                dayTotals = LedgerStore.getDailyTotals(endDate.getTime().getTime(), days, "e");
            else
                dayTotals = LedgerStore.getDailyTotals(endDate.getTime().getTime(), days, "i");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Enumeration e = dayTotals.elements();
        while (e.hasMoreElements()) {
            // Each element is a pair of texts: [0] a date containing 年 and 月, [1] that day's
            // amount.
            String[] pair = (String[]) e.nextElement();
            // The number between 年 and 月 is the month, padded to two digits below.
            int month = 0;
            //month
            month = Integer.parseInt(pair[0].substring(pair[0].indexOf("年") + 1, pair[0].indexOf("月")));
            String monthText = month < 10 ? "0" + month : month + "";
            //2位
            String yyyyMM = pair[0].substring(2, pair[0].indexOf("年")) + monthText;
            // The key is the year text from index 2 (the last two digits of a four-digit year)
            // followed by the padded month, so month 3 of a year ending in 24 gives 2403 and keys
            // sort in time order.
            Integer thisYearMonth = new Integer(yyyyMM);
            Double total = (Double) monthTotals.get(thisYearMonth);
            if (total == null) {
                monthTotals.put(thisYearMonth, Double.valueOf(pair[1]));

            } else
                monthTotals.put(thisYearMonth, new Double(total.doubleValue() + Double.valueOf(pair[1]).doubleValue()));
            // Insertion keeps sortedMonths ascending: the new key goes before the first larger
            // one, is skipped if already present, and is appended if all are smaller.
            if (sortedMonths.size() == 0) {
                sortedMonths.addElement(thisYearMonth);
            } else {
                boolean exist = false;
                for (int i = 0; i < sortedMonths.size(); i++) {
                    int listed = Integer.parseInt(sortedMonths.elementAt(i).toString());
                    int newMonth = thisYearMonth.intValue();
                    //按月份升序，将新的月加入列表
                    if (listed > newMonth) {
                        sortedMonths.insertElementAt(thisYearMonth, i);
                        exist = true;
                        break;
                    } else if (listed == newMonth) {
                        exist = true;
                        break;
                    }
                }
                if (!exist)
                    sortedMonths.addElement(thisYearMonth);
            }
        }
        //查询统计结果
        for (int i = 0; i < sortedMonths.size(); i++) {
            double monthTotal = ((Double) monthTotals.get(sortedMonths.elementAt(i))).doubleValue();
            if (monthTotal > max)
                max = monthTotal;
        }
        maxTotal = max;
        this.totals = monthTotals;
        months = sortedMonths;

        // With no months an alert names the window and false is returned, so callers such as
        // RefreshThread leave the current screen alone; otherwise the result is true.
        if (sortedMonths.size() == 0) {
            if (startDate != null) {
                String yearMonthRange = startDate.get(Calendar.YEAR) + "年"
                        + (startDate.get(Calendar.MONTH) + 1) + "月"
                        + "到"
                        + endDate.get(Calendar.YEAR) + "年"
                        + (endDate.get(Calendar.MONTH) + 1) + "月";
                yearMonthRange += "没有数据";
                AppResources.infoAlert.setString(yearMonthRange);
                AppResources.infoAlert.addCommand(AppResources.okCommand);
                AppResources.infoAlert.setCommandListener(this);
                display.setCurrent(AppResources.infoAlert);
                return false;
            }
        }
        return flag;
    }
}
