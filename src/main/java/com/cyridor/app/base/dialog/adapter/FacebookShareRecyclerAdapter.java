/*
 * Lists the names of the social posts belonging to whichever SocialNetwork is passed to
 * setNetwork. Tapping a row hands the matching SocialPost to the SocialEventListener given to the
 * constructor. The adapter keeps no copy of the posts: the count, row text and tapped post are all
 * read live from mNetwork.getSocialPosts(). No rows appear until setNetwork supplies a network.
 */
package com.cyridor.app.base.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyridor.app.sharedresources.R;
import com.cyridor.social.event.SocialEventListener;
import com.cyridor.social.handler.SocialNetwork;
import com.cyridor.social.post.SocialPost;

public class FacebookShareRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FacebookShareRecyclerAdapter.SocialNetworkWrapper[] mNetworks = {};

    private Context mContext;
    SocialNetwork mNetwork;

    SocialEventListener mListener;

    public FacebookShareRecyclerAdapter(SocialEventListener listener, Context context) {
        super();
        mListener = listener;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_facebook_share, parent, false);
        FacebookShareRecyclerAdapter.SocialMessageViewHolder viewHolder = new FacebookShareRecyclerAdapter.SocialMessageViewHolder(this, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SocialMessageViewHolder viewHolder = (SocialMessageViewHolder) holder;

        // The row text is the name of the post at this position in the network's current post
        // list.
        viewHolder.mMessageTextView.setText(mNetwork.getSocialPosts().get(position).getName());
        viewHolder.mCardBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post is looked up again at tap time, using the position captured when the
                // row was bound.
                SocialPost post = mNetwork.getSocialPosts().get(position);
                // Without a listener, taps are ignored.
                if (mListener != null) {
                    mListener.shareSocialPost(post);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero while no network is set, so onBindViewHolder is only reached once mNetwork
        // is non-null.
        return mNetwork != null ? mNetwork.getSocialPosts().size() : 0;
    }

    public void setNetwork(SocialNetwork network) {
        mNetwork = network;
        // Makes the RecyclerView query the count again and rebind every visible row from the new
        // network.
        notifyDataSetChanged();
    }

    class SocialNetworkWrapper {
    }

    /**
     * Being static, the holder carries an explicit reference to its adapter rather than an
     * implicit outer instance.
     */
    public static class SocialMessageViewHolder extends RecyclerView.ViewHolder {

        final FacebookShareRecyclerAdapter adapter;
        protected TextView mMessageTextView;
        protected CardView mCardBackground;

        public SocialMessageViewHolder(FacebookShareRecyclerAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            mMessageTextView = (TextView) v.findViewById(R.id.view_social_network_share_frame_message);
            mCardBackground = (CardView) v.findViewById(R.id.view_social_network_share_card_background);
        }
    }


}
