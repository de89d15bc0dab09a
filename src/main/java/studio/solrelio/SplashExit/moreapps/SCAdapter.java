/*
 * Binds MoreHolder items into RecyclerView rows, showing each title and loading each logo with
 * Picasso. Tapping a logo passes that item's url to the hosting activity through
 * SCItemClickListener. Each constructor casts its activity to that listener, so the activity must
 * implement it. The list is held by reference, so later changes need a notify call to show.
 */
package studio.solrelio.SplashExit.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import studio.solrelio.R;
import studio.solrelio.SplashExit.ad_CloseActivity;
import studio.solrelio.SplashExit.ad_StartingActivity;

public class SCAdapter extends RecyclerView.Adapter<SCAdapter.MyViewHolder> {

    private ArrayList<MoreHolder> list;
    Context context;
    SCItemClickListener scItemClickListener;

    public SCAdapter(ad_StartingActivity mContext, ArrayList<MoreHolder> categories) {
        this.context = mContext;
        // Throws ClassCastException at construction if the activity does not implement
        // SCItemClickListener.
        this.scItemClickListener = (SCItemClickListener) context;
        this.list = categories;
    }

    public SCAdapter(ad_CloseActivity mContext, ArrayList<MoreHolder> categories) {
        this.context = mContext;
        this.scItemClickListener = (SCItemClickListener) context;
        this.list = categories;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_getstart_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtName.setText(list.get(position).getTitle());
        // A TextView only runs marquee scrolling while it is selected.
        holder.txtName.setSelected(true);
        // The launcher icon is shown while the logo is loading.
        Picasso.with(context).load(list.get(position).getLogo_img()).placeholder(R.mipmap.ic_launcher).into(holder.ivApp);

        holder.ivApp.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so it matches the item only while the
                // list is unchanged since this row was bound.
                scItemClickListener.onSCItemClick(list.get(position).getUrl());

            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivApp;
        TextView txtName;


        public MyViewHolder(View view) {
            super(view);
            // Both ids must exist in ad_getstart_list, or these fields are null.
            ivApp=(ImageView) view.findViewById(R.id.ivApp);
            txtName=(TextView) view.findViewById(R.id.txtName);



        }
    }

}
