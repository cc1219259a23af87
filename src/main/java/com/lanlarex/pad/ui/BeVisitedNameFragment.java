/*
 * Shows UserVo search results as a static list. createAdapter supplies an adapter that inflates
 * one row per user, and createNoDataView supplies the view shown when there are no items. Each row
 * shows a round head image resized to 50dp square with a default drawable, the real name, and the
 * user's first corp duty when there is one. It also shows a divider on every row except the last.
 */
package com.lanlarex.pad.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lanlarex.www.recyclerview.BaseHolder;
import cn.lanlarex.www.recyclerview.BaseRecyclerAdapter;
import cn.lanlarex.www.utils.DensityUtils;

import cn.lanlarex.businessbase.base.LoadListFragment;
import cn.lanlarex.businessbase.base.StaticListFragment;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.UserVo;
import com.lanlarex.pad.ui.widget.UWImageView;
import com.lanlarex.pad.utils.FrescoImages;

public class BeVisitedNameFragment extends StaticListFragment<UserVo> implements BaseRecyclerAdapter.OnItemClickListener  {

    @Override
    protected LoadListFragment.BaseListAdapter createAdapter() {
        return new BeVisitedNameAdapter();
    }
    @Override
    protected View createNoDataView(LayoutInflater inflater) {
        // Inflating with a null root means the layout's root layout_ attributes are not applied.
        return inflater.inflate(R.layout.view_find_no_data,null);
    }

    class BeVisitedNameAdapter extends LoadListFragment.BaseListAdapter<UserVo> {

        @Override
        public BaseHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false keeps the row's layout params while leaving attachment
            // to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_name, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void bindItemViewHolder(BaseHolder baseHolder, int position) {
            final UserVo userVo = getItem(position);
            ViewHolder holder= (ViewHolder) baseHolder;
            Context context=holder.itemView.getContext();
            // Width and height are converted from dp; on a screen with density 2.0, 50dp gives 100
            // pixels for each side of the requested image.
            FrescoImages.loadRoundImage(context,holder.mImemberHead, FrescoImages.buildResizedUrl(userVo.getHeadImageUrl(),
                    DensityUtils.dpToPx(context,50.0F),DensityUtils.dpToPx(context,50.0F)),R.drawable.head_photo_default,R.drawable.head_photo_default);
            holder.mTvMemberName.setText(userVo.getRealname());
            String company=getFirstCorpDuty(userVo);
            holder.mTvMemberCompany.setText(company);
            // An empty duty hides the company line instead of leaving a blank row of text.
            holder.mTvMemberCompany.setVisibility(TextUtils.isEmpty(company)?View.GONE:View.VISIBLE);
            // With 3 items, positions 0 and 1 show a divider and position 2 hides it, because
            // getItemCount minus 1 is 2.
            holder.mDivider.setVisibility(position!=getItemCount()-1 ? View.VISIBLE : View.GONE);

        }
        private String getFirstCorpDuty(UserVo vo) {
            // A null or empty list gives "". Only the first entry is shown.
            return vo.getCorpDuties()==null||vo.getCorpDuties().size()==0 ?"":vo.getCorpDuties().get(0);
        }
        class ViewHolder extends BaseHolder {
            @Bind(R.id.imember_head)
            UWImageView mImemberHead;
            @Bind(R.id.tv_member_name)
            TextView mTvMemberName;
            @Bind(R.id.tv_member_company)
            TextView mTvMemberCompany;
            @Bind(R.id.divider)
            View mDivider;

            ViewHolder(View view) {
                super(view);
                // Binds this holder's annotated fields to views inside the row view.
                ButterKnife.bind(this, view);
            }
        }
    }
}
