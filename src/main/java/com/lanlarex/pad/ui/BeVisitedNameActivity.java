/*
 * Lets the user search people by keyword and return the chosen one to the calling screen. The
 * layout holds a list fragment that shows results. Typing toggles the clear button. Enter hides
 * the keyboard and sends the keyword to the server search, whose list replaces the fragment's
 * items. Tapping a row puts that UserVo in the result intent under "UserVo", sets RESULT_OK and
 * closes the screen.
 */
package com.lanlarex.pad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.www.recyclerview.BaseRecyclerAdapter;
import cn.lanlarex.www.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.net.api.PadService;
import com.lanlarex.pad.bean.UserVo;

import java.util.ArrayList;

public class BeVisitedNameActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.tv_clear)
    FrameLayout mTvClear;
    /**
     * Looked up in initViews from the fragment_list container; searchUsers and onItemClick both
     * rely on it being set.
     */
    BeVisitedNameFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_visited_name);
        // Binding must follow setContentView so the views exist, and initViews must follow binding
        // because it uses mEtSearch and mTvClear.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        fragment= (BeVisitedNameFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_list);
        // Registering this activity makes row taps arrive in onItemClick as positions in the
        // fragment's adapter.
        fragment.setOnItemClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field holds text; clearing it through
                // onClearClick hides it again by this same path.
                mTvClear.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Enter comes down and up; the search runs once, on the way down.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Only the Enter key-down reaches this point; other keys return false, so the
                // field still handles them normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    searchUsers();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void searchUsers() {
        String keyword=mEtSearch.getText().toString();
        // An empty keyword shows a toast and sends no request, so the current results stay as they
        // are.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, R.string.name_or_phone_empty);
        } else {
            // The TypeToken keeps the generic type, so the response is parsed into an ArrayList of
            // UserVo instead of raw maps.
            request(PadService.getInstance().searchUser(keyword), new TypeToken<ArrayList<UserVo>>() {
            }.getType(), new BaseResponseFilter<ArrayList<UserVo>>() {
                @Override
                public void onResponse(ArrayList<UserVo> list) {
                    fragment.setItems(list);
                }
            });
        }

    }

    @OnClick(R.id.tv_clear)
    public void onClearClick() {
        mEtSearch.setText("");
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the fragment's adapter, so the row maps to the list from the most
        // recent search.
        UserVo user = fragment.getAdapter().getItem(position);
        Intent intent=new Intent();
        intent.putExtra("UserVo",user);
        setResult(RESULT_OK,intent);
        finish();
    }
}
