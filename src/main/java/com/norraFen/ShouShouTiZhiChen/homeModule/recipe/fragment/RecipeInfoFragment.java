/*
 * Hosts the recipe list. initView creates the RecyclerView with a one-pixel black divider and a
 * RecipeAdapter bound to recipeInfoArrayList, and updateShow later swaps in new data or shows the
 * empty-state text. Because updateShow uses recyclerView and recipeAdapter, it must be called only
 * after initView has run.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.recipe.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.recipe.adapter.RecipeAdapter;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.RecipeInfoEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecipeInfoFragment extends BaseFragment {
    private SwipeMenuRecyclerView recyclerView;
    private RecipeAdapter recipeAdapter=null;
    /**
     * The same list object the adapter reads; updateShow refills it in place, so the adapter never
     * needs a new reference.
     */
    private ArrayList<RecipeInfoEntity> recipeInfoArrayList=new ArrayList<>();
    @BindView(R.id.notRecipeTv)
    TextView tvEmptyInfo;

    @Override
    public int loadLayout() {
        return R.layout.fragment_recipe_index;
    }

    @Override
    public void initView() {
        recyclerView = $View(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.black), -1, (int) getResources().getDimension(R.dimen.DIMEN_1PX)));
        recipeAdapter = new RecipeAdapter(recipeInfoArrayList);
        recyclerView.setAdapter(recipeAdapter);
    }


    public void updateShow(final List<RecipeInfoEntity> datas) {
        // With no attached activity there is no UI thread to post to, so the update is dropped.
        if (getActivity() == null) {
            return;
        }
        // The view changes are posted to the UI thread, which lets callers invoke this method from
        // a background thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null or empty input only toggles visibility, so the old rows stay in the list,
                // hidden behind the empty-state text.
                if (datas== null || datas.size() < 1) {
                    tvEmptyInfo.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    tvEmptyInfo.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recipeInfoArrayList.clear();
                    recipeInfoArrayList.addAll(datas);
                    recipeAdapter.notifyDataSetChanged();
                }
            }
        });

    }
}
