/*
 * Shows the result screen after a booking or sign-in and prints the visitor labels. onCreate reads
 * the intent's type code to pick the texts, the label kind and the server request to send once
 * printing finishes. Tapping print fetches workstation info for the printer address, then opens a
 * port for each PrintInfo in turn. Each success callback moves printIndex on after a 1.5 s delay
 * until every label is printed, then sends the request and shows a success dialog. printFailed
 * sets printAborted, which stops that chain.
 */
package com.lanlarex.pad.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.urhttp.error.HttpError;
import cn.lanlarex.www.utils.DensityUtils;
import cn.lanlarex.www.utils.ToastUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanlarex.pad.Base.BasePrintActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.LanlaRexApp;
import com.lanlarex.pad.adapter.PrintCountAdapter;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.net.api.PadService;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.bean.Interviewee;
import com.lanlarex.pad.bean.PrintInfo;
import com.lanlarex.pad.bean.Visitor;
import com.lanlarex.pad.print.IPringInterface;
import com.lanlarex.pad.print.PrintLabel;
import com.lanlarex.pad.print.PrintLabelUtil;
import com.lanlarex.pad.utils.DialogUtils;
import com.lanlarex.pad.utils.LoadingDialog;

import rx.Observable;

import java.util.ArrayList;

public class OrderSuccessActivity extends BasePrintActivity implements PrintCountAdapter.OnCountSelectedListener, IPringInterface {
    @Bind(R.id.tv_state)
    TextView mTvState;
    @Bind(R.id.tv_des)
    TextView mTvDes;
    @Bind(R.id.rl_print_count)
    RelativeLayout mRlPrintCount;
    @Bind(R.id.tv_name_be_visited)
    TextView mTvNameBeVisited;
    @Bind(R.id.tv_print)
    TextView mTvPrint;
    /**
     * Visitor count taken from the intent; it is both the upper bound of the copy choices and the
     * starting copy count.
     */
    private int personCount;
    /**
     * Server call chosen by type and sent only after all labels have printed; it stays null if
     * type matches no case.
     */
    private Observable request;
    private PrintLabel printLabel;

    private RecyclerView printCountList;
    private PopupWindow popupWindow;
    private PrintCountAdapter printCountAdapter;
    private int printCount;
    private String visitorName;
    private ArrayList<PrintInfo> printInfos;
    /**
     * The printer port and IP are cached on the print tap so that success can reopen the port for
     * later labels without fetching the info again.
     */
    private int printerPort;
    private String printerIp;

    /**
     * Set by printFailed so success stops advancing; it is cleared on each new print tap.
     */
    private boolean printAborted;
    /**
     * Index into printInfos of the label now being printed.
     */
    private int printIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        ButterKnife.bind(this);
        initViews();
        initByType();
        // Must follow initByType, which assigns printLabel; called earlier it would
        // register a null label.
        registerReceivers(printLabel, this);
    }

    /**
     * The four type codes differ in person count, header texts, whether the copy picker is shown,
     * label kind and the request to send after printing.
     */
    private void initByType() {
        // Defaults to 101 when the extra is absent; any other value matches no case and leaves
        // request and printLabel unset.
        int type = getIntent().getIntExtra("type", 101);
        switch (type) {
            // Member visit booking: a single person, so the copy-count row is hidden and an access
            // label is used.
            case 101:
                personCount = 1;
                visitorName = getIntent().getStringExtra("name");
                mRlPrintCount.setVisibility(View.GONE);
                mTvState.setText(R.string.order_success);
                mTvDes.setText(getString(R.string.order_member_success_tips, getIntent().getStringExtra("visitedName")));
                request = PadService.getInstance().getVisitPrint(getIntent().getIntExtra("visitId", 0));
                printLabel = PrintLabelUtil.getPrintLabel(PrintLabelUtil.PRINT_LABE_ACCESS, this);
                break;
            // Visitor booking: personNum comes in as a string extra and is parsed, so "3" gives
            // three persons; the count row is shown so fewer copies can be chosen.
            case 102:
                personCount = Integer.parseInt(getIntent().getStringExtra("personNum"));
                visitorName = getIntent().getStringExtra("name");
                mRlPrintCount.setVisibility(View.VISIBLE);
                mTvState.setText(R.string.order_success);
                mTvDes.setText(getString(R.string.order_visit_success_tips, BaseInfo.get(this).getWorkstageName()));
                request = PadService.getInstance().getBookingPrint(getIntent().getIntExtra("bookingId", 0));
                printLabel = PrintLabelUtil.getPrintLabel(PrintLabelUtil.PRINT_LABE_VISIT, this);
                break;
            // Guest sign-in: the name is read from the first Visitor in the data list, and the
            // code and guest ids go to the request.
            case 103:
                personCount = 1;
                visitorName = ((Visitor) getIntent().getParcelableArrayListExtra("data").get(0)).getName();
                mRlPrintCount.setVisibility(View.GONE);
                mTvState.setText(R.string.sign_success);
                mTvDes.setText(getString(R.string.sign_member_success_tips, getIntent().getStringExtra("visitedName")));
                request = PadService.getInstance().getSignByGuests(getIntent().getStringExtra("code"), getIntent().getStringExtra("guestIds"));
                printLabel = PrintLabelUtil.getPrintLabel(PrintLabelUtil.PRINT_LABE_ACCESS, this);
                break;
            // Interviewee sign-in: the parcelled interviewee gives both the person count and the
            // name, and the request is sent with an empty guest id string.
            case 104:
                Interviewee interviewee = getIntent().getParcelableExtra("interviewee");
                personCount = interviewee.getPersonNum();
                visitorName = interviewee.getName();
                mRlPrintCount.setVisibility(View.VISIBLE);
                mTvState.setText(R.string.sign_success);
                mTvDes.setText(R.string.sign_visit_success_tips);
                printLabel = PrintLabelUtil.getPrintLabel(PrintLabelUtil.PRINT_LABE_VISIT, this);
                request = PadService.getInstance().getSignByGuests(getIntent().getStringExtra("code"), "");
                break;
        }
        // This text shows the number of copies to print, starting at personCount.
        mTvNameBeVisited.setText(String.valueOf(personCount));
        printCount = personCount;
        printInfos = getIntent().getParcelableArrayListExtra("list");
        // The first label is staged now, so a count picked before printing applies to it.
        printLabel.setPrintInfo(printInfos.get(0));
    }

    @OnClick(R.id.tv_print)
    public void onViewClicked() {
        // Workstation info is fetched on every tap and saved locally, so the printer address
        // reflects the server's current settings.
        request(PadService.getInstance().getWorkstageInfo(), BaseInfo.class, new BaseResponseFilter<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo info) {
                if (info != null) {
                    info.save(OrderSuccessActivity.this);
                    // An empty printer IP means there is no printer to reach, so the connection
                    // alert is shown instead of opening a port.
                    if (TextUtils.isEmpty(info.getPrinterIp())){
                        showConnectFail();
                    }else {
                        // Restarts the run at the first label and clears any earlier abort, so a
                        // retry after printFailed prints every label again.
                        printIndex = 0;
                        printLabel.setPrintInfo(printInfos.get(printIndex));
                        printAborted = false;
                        LoadingDialog.showLoading(OrderSuccessActivity.this);
                        printerIp = info.getPrinterIp();
                        // The port arrives as a string. It is parsed and cached with the IP for
                        // the labels that follow.
                        printerPort = Integer.parseInt(info.getPrinterPort());
                        // Printing of the current label starts here; its outcome comes back
                        // through the success, linkfailed or printFailed callbacks below.
                        LanlaRexApp.getInstance().getPrinterServiceConnection().openPort(printLabel, info.getPrinterIp(),
                                Integer.parseInt(info.getPrinterPort()));}
                    }else {
                    showConnectFail();
                }
            }

            // Any error from the workstation request is reported as a printer connection failure.
            @Override
            public boolean shouldSkip(HttpError error) {
                showConnectFail();
                return true;
            }
        });
    }

    private void showConnectFail() {
        DialogUtils.showAlert(this, getString(R.string.print_connect_fail), null);
    }

    @OnClick(R.id.rl_print_count)
    public void onPrintCountClick() {
        //点击弹出打印份数liset节目
        showPrintCountPopup();
    }


    /**
     * Sends the type-specific request once after the last label; the response is ignored and every
     * error is swallowed because shouldSkip returns true.
     */
    private void sendRequest() {
        if (request != null) {
            request(request, Object.class, false, new BaseResponseFilter() {
                @Override
                public void onResponse(Object result) {
                }

                @Override
                public boolean shouldSkip(HttpError error) {
                    return true;
                }
            });
        }
    }

    private void showPrintCountPopup() {
        // Choices run from 1 to personCount, so a personCount of 3 gives 1, 2 and 3.
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 1; i <= personCount; i++) {
            list.add(i);
        }
        // Each tap builds a new popup and adapter and replaces the earlier references.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
        printCountList = (RecyclerView) contentView.findViewById(R.id.rv_reason);
        printCountList.setHasFixedSize(true);
        printCountList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        printCountAdapter = new PrintCountAdapter(this, list);
        printCountAdapter.setListener(this);
        printCountList.setAdapter(printCountAdapter);
        // The width of 330 dp is converted to pixels for the screen's density.
        popupWindow = new PopupWindow(contentView, DensityUtils.dpToPx(this, 330), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown below the copy-count text with a 10-pixel vertical offset.
        VdsAgent.showAsDropDown(popupWindow, mTvNameBeVisited, 0, 10);
    }

    /**
     * The count goes only to the PrintInfo now on printLabel, which before printing is the first
     * entry of printInfos.
     */
    @Override
    public void onCountSelected(int selected) {
        mTvNameBeVisited.setText(String.valueOf(selected));
        printCount = selected;
        printLabel.getPrintInfo().setPrintCount(selected);
        popupWindow.dismiss();
    }

    /**
     * With three PrintInfos, the successes at index 0 and 1 schedule the next label; the third
     * raises printIndex to 3, which is not below the size, so the run ends.
     */
    @Override
    public void success() {
        if (!printAborted) {
            printIndex++;
            if (printIndex < printInfos.size()) {
                // The next port opens 1.5 s later, and the runnable reads printIndex only when it
                // fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printLabel.setPrintInfo(printInfos.get(printIndex));
                        LanlaRexApp.getInstance().getPrinterServiceConnection().openPort(printLabel, printerIp,
                                printerPort);
                    }
                }, 1500);
            } else {
                // All labels are done: reset the index, close the loading dialog, send the
                // request, then confirm to the user.
                printIndex = 0;
                LoadingDialog.dismissAll();
                sendRequest();
                showPrintSuccess();
            }
        }
    }

    private void showPrintSuccess() {
        DialogUtils.showAlert(this, getString(R.string.print_success), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(OrderSuccessActivity.this, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity and removes the activities above
                // it; finish also closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                OrderSuccessActivity.this.finish();
            }
        });
    }

    /**
     * Closes the loading dialog and shows the same alert as a missing printer IP; printAborted is
     * left unchanged.
     */
    @Override
    public void linkfailed() {
        LoadingDialog.dismissAll();
        showConnectFail();
    }

    @Override
    public void printFailed(String errorMsg) {
        // Stops success from moving on to the next label. A new print tap restarts from the first
        // label.
        printAborted = true;
        LoadingDialog.dismissAll();
        ToastUtils.show(this, errorMsg);
    }


}
