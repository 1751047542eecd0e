/*
 * RecyclerView adapter that shows the effects held by an EffectRegistry, each as a rounded asset
 * icon with its name. Each holder attaches an EffectImageListener to its image and passes it the
 * holder, this adapter and the item view. The OnEffectActionListener stored by setListener sits in
 * a public field where that listener code can reach it.
 */
package com.bradalio.newvideo.creator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.effect.EffectRegistry;
import app.ui.listeners.EffectImageListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import lib.common.base.util.helper.AppUtils;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;
import com.bradalio.newvideo.creator.view.EffectItemImageView;

public class EffectOpAdapter extends RecyclerView.Adapter<EffectOpAdapter.EffectViewHolder> {

    public Context context;
    public EffectRegistry effectList;

    public OnEffectActionListener listener;

    public EffectOpAdapter(Context context) {
        this.context = context;

        // The registry is created here, so both the item count and the bound items come from it
        // from construction on.
        this.effectList = new EffectRegistry();
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position){

        MvSpecialEffectRes effect = effectList.getEffect(position);
        // A missing effect leaves the recycled holder showing whatever it was last bound to.
        if(effect == null){
            return;
        }

        String path = "file:///android_asset/" + effect.getIconPath();

		RequestOptions imageOptions = new RequestOptions();
		RequestBuilder<Drawable> imageBuilder = Glide.with(context).load(path);

		// 4 dp is converted to pixels and truncated to int, so the corner radius scales with
		// screen density.
		int cornerRadius = (int)AppUtils.dpToPx(holder.image.getContext(), 4.0F);
		RoundedCorners cornerTransform = new RoundedCorners(cornerRadius);
        imageOptions = imageOptions.transform(cornerTransform);
		imageBuilder.apply(imageOptions).into(holder.image);

        holder.nameView.setText(effect.getName());
    }

    @Override
    public int getItemCount(){
        // Counts the registry's effects list directly, so it has to match the positions that
        // getEffect accepts.
        return effectList != null
                ? effectList.effects.size()
                : 0;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_effect_item, parent, false));
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public final EffectOpAdapter adapter = EffectOpAdapter.this;
        public EffectItemImageView image;
        public TextView nameView;

        public EffectViewHolder(View v) {
            super(v);
            this.image = v.findViewById(R.id.effect_img);
			this.nameView = v.findViewById(R.id.effect_name);
            this.image.setFingerAction(new EffectImageListener(this, EffectOpAdapter.this, v));
        }
    }

    public void setListener (OnEffectActionListener l) {
        this.listener = l;
    }

    public interface OnEffectActionListener {

        void onEffectAction();

        void onEffectSelected(MvSpecialEffectRes item, int position);

    }
}
