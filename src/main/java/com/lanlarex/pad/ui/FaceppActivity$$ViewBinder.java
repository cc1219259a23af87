/*
 * Binds the capture screen's eight view fields and two click handlers to the inflated layout, then
 * clears those fields again in unbind. bind looks up each view by resource id through the finder.
 * A missing view raises an error that names the field or method. Each found view is then cast to
 * its field's type and assigned directly to the target.
 */
package com.lanlarex.pad.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlarex.pad.R;

/**
 * T can be any subclass of the activity, and the package-private fields can be written directly
 * from here.
 */
public class FaceppActivity$$ViewBinder<T extends FaceppActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // The id is passed twice: once to find the view and once so that a failed cast can report
        // which id it came from.
        target.mSurfaceViewFace =
                finder.castView(finder.findRequiredView(source, R.id.surface_view_face, "field 'mSurfaceViewFace'"), R.id.surface_view_face, "field 'mSurfaceViewFace'");
        target.mIvCover =
                finder.castView(finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'"), R.id.iv_cover, "field 'mIvCover'");
        target.mIvResult =
                finder.castView(finder.findRequiredView(source, R.id.iv_result, "field 'mIvResult'"), R.id.iv_result, "field 'mIvResult'");
        target.mFacePlusSwitch = finder.castView(finder.findRequiredView(source, R.id.face_plus_switch, "field 'mFacePlusSwitch'"), R.id.face_plus_switch, "field 'mFacePlusSwitch'");
        target.mIvKacha = finder.castView(finder.findRequiredView(source, R.id.iv_kacha, "field 'mIvKacha'"), R.id.iv_kacha, "field 'mIvKacha'");
        target.mTvSkip = finder.castView(finder.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip'"), R.id.tv_skip, "field 'mTvSkip'");
        target.mRlRoot =
                finder.castView(finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'"), R.id.rl_root, "field 'mRlRoot'");
        target.mRtvTips =
                finder.castView(finder.findRequiredView(source, R.id.rtv_tips, "field 'mRtvTips'"), R.id.rtv_tips, "field 'mRtvTips'");
        // One local serves both clickable views, because they are not kept in fields.
        View view;
        view = finder.findRequiredView(source, R.id.fl_kacha, "method 'kacha'");
        // A debouncing listener ignores further clicks until the re-enable it posts after a click
        // has run, so a double tap calls kacha only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.kacha();
            }
        });
        view = finder.findRequiredView(source, R.id.face_plus_skip, "method 'onSkipClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onSkipClick();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Only the eight fields are nulled; the click listeners set in bind stay attached to their
        // views.
        target.mSurfaceViewFace = null;
        target.mIvCover = null;
        target.mIvResult = null;
        target.mFacePlusSwitch = null;
        target.mIvKacha = null;
        target.mTvSkip = null;
        target.mRlRoot = null;
        target.mRtvTips = null;
    }
}
