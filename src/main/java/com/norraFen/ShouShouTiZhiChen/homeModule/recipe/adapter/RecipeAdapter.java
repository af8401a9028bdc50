/*
 * Shows a fixed three-row list titled breakfast, lunch and dinner, and each row's text merges that
 * meal from every RecipeInfoEntity in recipeInfos. The list is held by reference, so a caller that
 * changes it and then calls notifyDataSetChanged gets the new text on the next bind.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.recipe.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.RecipeInfoEntity;

import java.util.ArrayList;

public class RecipeAdapter  extends RecyclerView.Adapter<RecipeAdapter.ThisTag> {

    /**
     * Shared with whoever created the adapter and not copied here, so edits made to this list
     * elsewhere are what the rows show.
     */
    public ArrayList<RecipeInfoEntity> recipeInfos;

    public RecipeAdapter(ArrayList<RecipeInfoEntity> recipeInfos){
        this.recipeInfos=recipeInfos;
    }

    @Override
    public ThisTag onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_recycleview, null);
        return new ThisTag(item);
    }

    @Override
    public void onBindViewHolder(ThisTag holder, int position) {
        // All three strings are rebuilt on every bind by walking the whole list, even though the
        // given position uses only one of them.
        StringBuffer breakfastBuilder = new StringBuffer();
        StringBuffer lunchBuilder = new StringBuffer();
        StringBuffer dinnerBuilder = new StringBuffer();
        for (int i=0;i<recipeInfos.size();i++){
            RecipeInfoEntity recipeInfoEntity=recipeInfos.get(i);
            // A null meal is skipped, and each meal that is present ends in a <br/> line break for
            // Html.fromHtml. For entities whose breakfasts are A, null and B, the breakfast row
            // shows A and B on two lines. An empty list leaves the content blank under the title.
            if (recipeInfoEntity.getBreakfast()!=null){
                breakfastBuilder.append(recipeInfoEntity.getBreakfast()).append("<br/>");
            }
            if (recipeInfoEntity.getLunch()!=null){
                lunchBuilder.append(recipeInfoEntity.getLunch()).append("<br/>");
            }
            if (recipeInfoEntity.getDinner()!=null){
                dinnerBuilder.append(recipeInfoEntity.getDinner()).append("<br/>");
            }
        }

        switch (position){
            case 0:
                holder.planTitle.setText(R.string.breakfast);
                holder.planContent.setText(Html.fromHtml(breakfastBuilder.toString()));
                break;
            case 1:
                holder.planTitle.setText(R.string.lunch);
                holder.planContent.setText(Html.fromHtml(lunchBuilder.toString()));
                break;
            case 2:
                holder.planTitle.setText(R.string.dinner);
                holder.planContent.setText(Html.fromHtml(dinnerBuilder.toString()));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Always three rows, one per meal, whatever the size of recipeInfos; positions 0 to 2
        // match the switch cases in onBindViewHolder.
        return 3;
    }

    public static class ThisTag extends RecyclerView.ViewHolder{
        public TextView planContent;
        public TextView planTitle;

        public ThisTag(View itemView) {
            super(itemView);
            planContent = (TextView)itemView.findViewById(R.id.plan_content);
            planTitle = (TextView)itemView.findViewById(R.id.plan_title);
        }
    }
}
