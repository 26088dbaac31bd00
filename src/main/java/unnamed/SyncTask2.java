package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Display;

final class SyncTask2 extends AbstractResponseHandler {
    private ListScreen listScreen;

    SyncTask2(ListScreen _this, Display _display) {
        super(_display);

        listScreen = _this;
    }

    public final void write(Object data) throws IOException {
        // account data
        AppSession.progress.setMessage("正在上传...");
        output.write(data.toString().getBytes("UTF-8"));
    }

    public final void onComplete() throws IOException {
        DataInputStream dis;
        String run;
        int ordinal = 0;

        AppSession.progress.setMessage("正在下载数据...");
        dis = new DataInputStream(input);

        run = dis.readUTF();
        String eflag = new StringBuffer(run).toString();
        eflag = eflag.trim();
        //异常标
        if (eflag.startsWith("e:")) {
            //异常信息
            AppResources.pendingText = eflag.substring(2);
            AppResources.requestDone = true;
            return;
        }
        //首次导入标记
        if (InitFlagStore.getFlag(ListScreen.getCategory(listScreen).getId())) {
            int type = dis.readInt();
            while (type != -1) {
                AccountRecord record = new AccountRecord();
                String memo = dis.readUTF();
                double total = dis.readDouble();
                Date now = new Date(dis.readLong());
                record.setFields(memo, total, now);
                record.setType(type);
                
                record.setId(dis.readInt());
                try {
                    LedgerStore.addRecord(record, ListScreen.getCategory(listScreen).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppSession.progress.setMessage("已下载" + (ordinal + 1) + "条账目");
                ++ordinal;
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
