/*
 * A RecyclerView holder for a grid service item. Its root, image, title and selection-mark views
 * are filled by ButterKnife in the constructor through the generated MyViewHolder$$ViewBinder.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.home_service_grid_item)
    View holderView;
    @Bind(R.id.home_service_griditem_image)
    ImageView homeServiceGriditemImage;
    @Bind(R.id.home_service_griditem_title)
    TextView homeServiceGriditemTitle;
    @Bind(R.id.select_mode)
    ImageView selectMode;

    public MyViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
