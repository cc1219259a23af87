/*
 * Lets the user pick which visitors to check in from a list passed in the "data" extra. The first
 * visitor is preselected and fixed. Clicking another row toggles it unless it is already signed,
 * keeping the row's selected flag and selectedVisitors in step. The sign button packs the
 * selection together with the launching intent's extras and hands them to CheckInFlow to start the
 * face step.
 */
package com.lanlarex.pad.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.www.recyclerview.BaseRecyclerAdapter;

import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.Visitor;
import com.lanlarex.pad.utils.CheckInFlow;
import com.lanlarex.pad.utils.VisitorLookup;

import java.util.ArrayList;

public class SignPeopleListActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @Bind(R.id.tv_sign_count)
    TextView mTvSignCount;
    @Bind(R.id.tv_sign)
    TextView mTvSign;
    SignPeopleListFragment signPeopleListFragment;
    ArrayList<Visitor> selectedVisitors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_people_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The fragment comes from the layout, so it exists once setContentView has run.
        signPeopleListFragment = (SignPeopleListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.sign_people_list_fragment);
        signPeopleListFragment.setOnItemClickListener(this);

        ArrayList<Visitor> visitors = getIntent().getParcelableArrayListExtra("data");
        // With a missing or empty extra, the list stays unfilled and selectedVisitors stays null.
        if (visitors != null && visitors.size() != 0) {
            signPeopleListFragment.setItems(visitors);
            // the first entry is always part of the selection
            mTvSignCount.setText(getString(R.string.tv_sign_people_title, visitors.size() - 1));

            selectedVisitors = new ArrayList<>();
            Visitor owner = visitors.get(0);
            selectedVisitors.add(owner);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Row 0 is the fixed first visitor and cannot be toggled.
        if (position == 0) return;
        Visitor visitor = signPeopleListFragment.getAdapter().getItems().get(position);
        // Visitors already signed are ignored, matching the adapter, which shows them without a
        // toggle.
        if (visitor.getIsSigned() > 0) return;

        // The row is redrawn from the visitor's flag, then the list is updated to match. Example:
        // an unselected row becomes selected and is appended, and a second click removes it again.
        visitor.setSelected(!visitor.isSelected());
        signPeopleListFragment.getAdapter().notifyItemChanged(position);
        if (visitor.isSelected()) {
            selectedVisitors.add(visitor);
        } else {
            selectedVisitors.remove(visitor);
        }

    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @OnClick(R.id.tv_sign)
    public void onSignClick() {
        // The visitors are written first and the launching intent's extras are copied on top, so a
        // key shared by both ends up with the launching intent's value.
        Intent intent = new Intent();
        VisitorLookup.putVisitors(intent, selectedVisitors);
        intent.putExtras(getIntent());
        CheckInFlow.startFaceActivity(this, intent.getExtras());
    }
}
