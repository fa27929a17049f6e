/*
 * Holds one list row's icon, name, card container and ad container, looked up by id once when the
 * holder is created so an adapter can rebind the row without searching its views again.
 */
package app.video.videopename.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.videopename.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView appIcon;
    public TextView appName;
    public RelativeLayout cardLayout;
    public LinearLayout adContainer;

    public AppViewHolder(View view) {
        super(view);
        this.appIcon = view.findViewById(R.id.appicon);
        this.appName = view.findViewById(R.id.appname);
        this.cardLayout = view.findViewById(R.id.rel_cardList);
        this.adContainer = view.findViewById(R.id.ll_adl);
    }
}
