/*
 * Renders a visitor label as a bitmap and sends it to the printer. sendLabel decodes the
 * background chosen by getDrawable and scales it. It draws name, sign time, an optional
 * reservation code and the workstage name onto it, then wraps it in a label command that
 * sendCommand encodes and passes to the printer service before closing port 0. Subclasses change
 * only the background and, through an instanceof check, whether the name is drawn. printInfo must
 * be set before sendLabel runs, since both rendering and the print count read it.
 */
package com.lanlarex.pad.print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import cn.lanlarex.www.utils.Logger;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.lanlarex.pad.R;
import com.lanlarex.pad.LanlaRexApp;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.bean.PrintInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintLabel implements IPrintLabelInterface {
    private static final int PRINT_WIDTH_SIZE = 70;
    private static final int PRINT_HEIGHT_SIZE = 40;
    protected Activity context;

    protected PrintInfo printInfo;

    public PrintInfo getPrintInfo() {
        return printInfo;
    }

    public void setPrintInfo(PrintInfo printInfo) {
        this.printInfo = printInfo;
    }

    public PrintLabel(Activity context) {
        this.context = context;
    }

    @Override
    public void sendLabel() {
        // Page settings go in first, then the drawn bitmap, then the print and drawer commands in
        // sendCommand.
        LabelCommand tsc = new LabelCommand();
        initCommand(tsc);
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), getDrawable());
        // copy with true returns a mutable RGB_565 copy that replaces the decoded bitmap.
        background = background.copy(Bitmap.Config.RGB_565, true);
        // Width is fixed at 560 and height keeps the aspect ratio: a 280 by 160 background becomes
        // 560 by 320.
        Bitmap resized = GpUtils.resizeImage(background, 4 * 140, (int) (4 * 140.0F / background.getWidth() * background.getHeight()));
        Canvas canvas = new Canvas(resized);
        if (!TextUtils.isEmpty(getPrintInfo().getReservationCode())) {
            hasReservationCode(canvas);
        } else {
            notReservationCode(canvas);
        }
        tsc.addBitmap(0, 0, LabelCommand.BITMAP_MODE.OVERWRITE, resized.getWidth(), resized);
        sendCommand(tsc);
        // Bitmaps are recycled only after sendCommand has returned.
        background.recycle();
        resized.recycle();
    }

    @Override
    public void sendReceipt() {

    }

    @Override
    public void sendError(String error) {

    }

    public void sendCommand(LabelCommand tscCommand) {
        tscCommand.addPrint(1, getPrintInfo().getPrintCount());
        tscCommand.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The service takes the command as a Base64 string, so the bytes are encoded first.
        byte[] bytes = GpUtils.ByteTo_byte(tscCommand.getCommand());
        String command = Base64.encodeToString(bytes, Base64.DEFAULT);
        try {
            int result = LanlaRexApp.getInstance().getPrinterServiceConnection().getGpService().sendLabelCommand(0, command);
            // result is used as an ERROR_CODE ordinal. A value outside that range throws.
            GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[result];
            Logger.debug("print label "+ GpCom.getErrorText(errorCode));
            // Failure is reported by casting context to IPringInterface, so the activity passed in
            // must implement it.
            if (errorCode != GpCom.ERROR_CODE.SUCCESS) {
                ((IPringInterface)context).printFailed(context.getString(R.string.print_open_failed));
           }
            // Port 0 is closed after any returned result, whether success or not.
            LanlaRexApp.getInstance().getPrinterServiceConnection().getGpService().closePort(0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The final clear leaves an empty buffer before sendLabel adds the bitmap.
     */
    public void initCommand(LabelCommand tscCommand) {
        // 设置标签尺寸，按照实际尺寸设置
        tscCommand.addSize(PRINT_WIDTH_SIZE, PRINT_HEIGHT_SIZE);
        // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tscCommand.addGap(2);
        // 设置打印方向
        tscCommand.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tscCommand.addReference(0, 0);
        // 撕纸模式开启
        tscCommand.addTear(EscCommand.ENABLE.ON);
        // 清除打印缓冲区
        tscCommand.addCls();
    }

    /**
     * Returns a baseline that centres text on y: with top -40 and bottom 10 it gives y + 15, so
     * glyphs span roughly y - 25 to y + 25.
     */
    protected int getBaseY(Paint p, int y) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) ((fm.bottom - fm.top) / 2 - fm.bottom + y);
    }


    public void notReservationCode(Canvas canvas) {
        Paint p = new Paint();
        p.setTextSize(41);
        if (!TextUtils.isEmpty(getPrintInfo().getName())) {
            // The name is drawn only for PrintLabelAccess instances, so visit labels omit it.
            if (this instanceof PrintLabelAccess)
                canvas.drawText(getPrintInfo().getName(), 100, getBaseY(p, 60), p);
        }
        long now = System.currentTimeMillis();
        // Time label and timestamp go on separate lines here; two spaces separate date and time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        Date date = new Date(now);
        String time = context.getString(R.string.sign_time2);
        String timestr = format.format(date);
        p.setTextSize(29);
        canvas.drawText(time, 40, getBaseY(p, 135), p);
        canvas.drawText(timestr, 40, getBaseY(p, 185), p);

        String workstage = BaseInfo.get(context).getWorkstageName();
        p.setTextSize(22);
        canvas.drawText(workstage, 100, getBaseY(p, 265), p);
        canvas.save();
    }

    /**
     * Draws the same name and workstage as notReservationCode, but merges the timestamp into the
     * sign_time string and puts the upper-cased reservation code on the second line.
     */
    public void hasReservationCode(Canvas canvas) {
        Paint p = new Paint();
        p.setTextSize(41);
        if (!TextUtils.isEmpty(getPrintInfo().getName())) {
            if (this instanceof PrintLabelAccess)
                canvas.drawText(getPrintInfo().getName(), 100, getBaseY(p, 60), p);
        }

        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        Date date = new Date(now);
        String time = format.format(date);
        time = context.getString(R.string.sign_time, time);
        p.setTextSize(29);
        canvas.drawText(time, 40, getBaseY(p, 135), p);
        // Always true when called from sendLabel, which checks the same condition first.
        if (!TextUtils.isEmpty(getPrintInfo().getReservationCode())) {
            String reservation = context.getString(R.string.print_reservation_code, getPrintInfo().getReservationCode());
            p.setTextSize(29);
            canvas.drawText(reservation.toUpperCase(), 40, getBaseY(p, 185), p);
        }
        String workstage = BaseInfo.get(context).getWorkstageName();
        p.setTextSize(22);
        canvas.drawText(workstage, 100, getBaseY(p, 265), p);
        canvas.save();
    }

    /**
     * Background resource for the label; subclasses override it.
     */
    public int getDrawable() {
        return R.drawable.print_access;
    }
}
