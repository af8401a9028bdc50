/*
 * Singleton that signals a recipe choice to every registered listener; onChoice carries no data.
 * Listeners stay strongly held in a HashSet until unregistered, each is called once per
 * notifyChange in no fixed order, and registering or unregistering from within onChoice throws
 * ConcurrentModificationException.
 */
package com.norraFen.ShouShouTiZhiChen.observers;

import java.util.HashSet;

/**
 * <B>主类名称</B>：RecipeHelper<BR>
 * <B>概要说明</B>：Recipe选择帮助类<BR>
 */

public class RecipeHelper {

    private static final RecipeHelper ourInstance = new RecipeHelper();
    private HashSet<RecipeListener> recipeListenerHashSet = new HashSet<>();

    public static RecipeHelper getInstance() {
        return ourInstance;
    }

    private RecipeHelper() {
    }

    /**
     * A listener already present is left as is.
     */
    public void registerListener(RecipeListener recipeListener){
        if (false == recipeListenerHashSet.contains(recipeListener)){
            recipeListenerHashSet.add(recipeListener) ;
        }
    }

    public void unRegisterListener(RecipeListener recipeListener){
        if (true == recipeListenerHashSet.contains(recipeListener)){
            recipeListenerHashSet.remove(recipeListener);
        }
    }

    public void notifyChange(){
        for (RecipeListener recipeListener : recipeListenerHashSet){
            recipeListener.onChoice();
        }
    }

    public interface RecipeListener {
        void onChoice() ;
    }
}
