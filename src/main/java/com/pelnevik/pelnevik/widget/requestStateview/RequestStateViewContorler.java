/*
 * Inflates up to three state views (empty, exception, loading) from a RequestStateViewConfig into
 * a separate parent container, then switches between them and the real content. Each show method
 * hides contentParent, shows parent and makes only its own state view visible; hide reverses this.
 * A view whose layout id is 0 is never created and stays null, so every toggle null-checks it and
 * the matching holder getter returns null. The constructor sets no visibility, so the inflated
 * views keep their layouts' own visibility until a show or hide method runs.
 */
package com.pelnevik.pelnevik.widget.requestStateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevik.pelnevik.model.global.data.SimpleViewHolder;

public class RequestStateViewContorler {
    private View emptyView;
    private View loadingView;
    private View exceptionView;
    private ViewGroup parent;
    private ViewGroup contentParent;
    private SimpleViewHolder emptyViewHolder;
    private SimpleViewHolder loadingViewHolder;
    private SimpleViewHolder exceptionViewHolder;
    /**
     * Views are added to parent in the order empty, exception, loading. Inflating with
     * attachToRoot false lets parent supply layout params without attaching the view; the explicit
     * addView then attaches it once.
     */
    public RequestStateViewContorler(ViewGroup contentParent,ViewGroup parent,RequestStateViewConfig requestStateViewConfig){
        this.parent = parent;
        this.contentParent = contentParent;
        int emptyLayoutId = requestStateViewConfig.getEmptyLayoutId();
        if(emptyLayoutId != 0){
            emptyView = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId,parent,false);
            emptyViewHolder = new SimpleViewHolder(emptyView);
            parent.addView(emptyView);
        }
        int exLayoutId = requestStateViewConfig.getExceptionLayoutId();
        if(exLayoutId != 0){
            exceptionView = LayoutInflater.from(parent.getContext()).inflate(exLayoutId,parent,false);
            exceptionViewHolder = new SimpleViewHolder(exceptionView);
            parent.addView(exceptionView);
        }

        int loadingLayoutId = requestStateViewConfig.getLoadingLayoutId();
        if(loadingLayoutId != 0){
            loadingView = LayoutInflater.from(parent.getContext()).inflate(loadingLayoutId,parent,false);
            loadingViewHolder = new SimpleViewHolder(loadingView);
            parent.addView(loadingView);
        }
    }
    public void showEmptyView(){
        contentParent.setVisibility(View.GONE);
        parent.setVisibility(View.VISIBLE);
        if(emptyView != null){
            emptyView.setVisibility(View.VISIBLE);
        }
        if(exceptionView != null){
            exceptionView.setVisibility(View.GONE);
        }
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
    }
    public void showExceptionView(){
        contentParent.setVisibility(View.GONE);
        parent.setVisibility(View.VISIBLE);
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
        if(exceptionView != null){
            exceptionView.setVisibility(View.VISIBLE);
        }
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
    }
    public void showLoadingView(){
        contentParent.setVisibility(View.GONE);
        parent.setVisibility(View.VISIBLE);
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
        if(exceptionView != null){
            exceptionView.setVisibility(View.GONE);
        }
        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the content again and hides the whole state container. The three state views are also
     * set GONE, so nothing is left visible inside parent.
     */
    public void hide(){
        contentParent.setVisibility(View.VISIBLE);
        parent.setVisibility(View.GONE);
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
        if(exceptionView != null){
            exceptionView.setVisibility(View.GONE);
        }
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
    }



    /**
     * Null when the config's empty layout id was 0; the other two holder getters follow the same
     * rule.
     */
    public SimpleViewHolder getEmptyViewHolder() {
        return emptyViewHolder;
    }

    public SimpleViewHolder getExceptionViewHolder() {
        return exceptionViewHolder;
    }

    public SimpleViewHolder getLoadingViewHolder() {
        return loadingViewHolder;
    }
}
