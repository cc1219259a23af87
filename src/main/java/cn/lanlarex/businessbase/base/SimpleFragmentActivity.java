/*
 * Generic host activity that shows one fragment under the shared head bar. It builds a vertical
 * layout with head_all_layout above a fragment_content frame, sets the title from the key_title
 * extra and instantiates the Fragment class given in key_content. All other extras become that
 * fragment's arguments.
 */
package cn.lanlarex.businessbase.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.lanlarex.businessbase.R;

public class SimpleFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView(View) bypasses BaseActivity's int overload, so initHeadView and
        // initContent are called here directly.
        setContentView(createContentView());
        initHeadView();
        initContent();
    }

    private View createContentView() {
        LinearLayout.LayoutParams matchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //创建容器
        LinearLayout fragment_layout = new LinearLayout(this);
        fragment_layout.setOrientation(LinearLayout.VERTICAL);
        fragment_layout.setLayoutParams(matchLayoutParams);

        //将标题栏layout添加进去
        View headAll = LayoutInflater.from(this).inflate(R.layout.head_all_layout, fragment_layout, false);
        fragment_layout.addView(headAll);

        //创建内容的容器添加进去
        FrameLayout contentLayout = new FrameLayout(this);
        contentLayout.setLayoutParams(matchLayoutParams);
        // The fragment transaction in initContent finds the frame by this id.
        contentLayout.setId(R.id.fragment_content);
        fragment_layout.addView(contentLayout);
        return fragment_layout;
    }

    @Override
    public void initContent() {
        // Zero, the default when key_title is missing, leaves the head title unset.
        int titleId = getIntent().getIntExtra("key_title", 0);
        if (titleId != 0) setHeadTitle(titleId);
        Fragment fragment = createFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    @SuppressWarnings("unchecked")
    private Fragment createFragment() {
        // key_content must name a Fragment subclass with an accessible no-argument constructor;
        // otherwise the exception is printed and null is returned.
        Class<Fragment> clazz = (Class<Fragment>) getIntent().getSerializableExtra("key_content");
        try {
            Bundle bundle = getIntent().getExtras();
            // The two control keys are removed so the fragment receives only its own arguments.
            bundle.remove("key_title");
            bundle.remove("key_content");
            Fragment result = clazz.newInstance();
            result.setArguments(bundle);
            return result;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


}
