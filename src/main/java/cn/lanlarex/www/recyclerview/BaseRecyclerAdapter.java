/*
 * Base RecyclerView adapter that owns the item list and wires item clicks. onCreateViewHolder asks
 * the subclass for a holder through createItemViewHolder and attaches click and long-click
 * listeners once per holder. onBindViewHolder forwards to bindItemViewHolder, which by default
 * calls onBindItem. Clicks read the holder's adapter position at tap time, so they stay correct
 * after items move, even without a rebind.
 */
package cn.lanlarex.www.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据，创建与绑定交给子类，点击和长按按位置回调给 OnItemClickListener。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Never null, because setItems replaces null with an empty list.
     */
    private List<T> items = new ArrayList<T>();
    private OnItemClickListener onItemClickListener;

    /**
     * 列表项点击和长按，参数是数据的位置
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        /**
         * @return true 表示已处理长按
         */
        boolean onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 替换全部数据并刷新列表；null 清空
     */
    public void setItems(List<T> items) {
        // The given list is kept rather than copied, so later changes the caller makes to it show
        // up here but need another notify call.
        this.items = items == null ? new ArrayList<T>() : items;
        // A full refresh, so no per-item animations run.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract BaseHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定一项数据，默认交给 onBindItem
     */
    public void bindItemViewHolder(BaseHolder holder, int position) {
        onBindItem(holder, position);
    }

    /**
     * 与 bindItemViewHolder 是同一步，子类覆盖其中一个即可
     */
    public void onBindItem(BaseHolder holder, int position) {
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseHolder holder = createItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION while the item is being removed or before layout; the tap is then
                // ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Returns false when there is no listener or no position, so the long press is not
                // consumed.
                return onItemClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemClickListener.onItemLongClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }
}
