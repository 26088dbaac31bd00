/*
 * Handles a sync exchange: write uploads the account text as UTF-8, and onComplete reads a status
 * string, then downloads records. A status starting with "e:" carries a server error message;
 * otherwise records are read only while the category's first-import flag is set, after which the
 * flag is cleared so later syncs skip the download. Outcomes go to AppResources.pendingText and
 * requestDone instead of the screen.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Display;

final class SyncTask2 extends AbstractResponseHandler {
    private ListScreen listScreen;

    SyncTask2(ListScreen listScreen, Display display) {
        super(display);

        this.listScreen = listScreen;
    }

    public final void write(Object data) throws IOException {
        // account data
        AppSession.progress.setMessage("正在上传...");
        output.write(data.toString().getBytes("UTF-8"));
    }

    public final void onComplete() throws IOException {
        DataInputStream dis;
        String reply;
        int count = 0;

        AppSession.progress.setMessage("正在下载数据...");
        dis = new DataInputStream(input);

        reply = dis.readUTF();
        String eflag = reply.trim();
        //异常标
        if (eflag.startsWith("e:")) {
            //异常信息
            AppResources.pendingText = eflag.substring(2);
            AppResources.requestDone = true;
            return;
        }
        //首次导入标记
        if (InitFlagStore.getFlag(ListScreen.getCategory(listScreen).getId())) {
            // Each record is an int type, UTF memo, double amount, long millisecond date and int
            // id; a type of -1 ends the stream.
            int type = dis.readInt();
            while (type != -1) {
                AccountRecord record = new AccountRecord();
                String memo = dis.readUTF();
                double amount = dis.readDouble();
                Date date = new Date(dis.readLong());
                record.setFields(memo, amount, date);
                record.setType(type);
                
                record.setId(dis.readInt());
                // A record that fails to store is skipped and reading goes on.
                try {
                    LedgerStore.addRecord(record, ListScreen.getCategory(listScreen).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppSession.progress.setMessage("已下载" + (count + 1) + "条账目");
                ++count;
                type = dis.readInt();
            }
        }
        //更新首次标记
        InitFlagStore.setFlag(ListScreen.getCategory(listScreen).getId(), false);
        AppResources.requestDone = true;
        AppResources.pendingText = "同步成功!";
    }

    public final void onError(Exception ex) {
        ex.printStackTrace();
        AppResources.pendingText = "网络错误，请稍候再试!";
        AppResources.requestDone = true;
    }
}
