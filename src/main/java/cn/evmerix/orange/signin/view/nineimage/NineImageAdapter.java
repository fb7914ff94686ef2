/*
 * Feeds NineImageView's grid from urls. imageCount() decides how many cells are images,
 * getItemCount() adds the add cell, and onBindViewHolder uses the same count to tell the add cell
 * from the images. Taps go out through OptionListener. The setters and getUrls only change fields
 * or hand out the list itself, and nothing here calls notify, so the owner must refresh the grid
 * after changing them.
 */
package cn.evmerix.orange.signin.view.nineimage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evmerix.libOss.image.ImageLoader;
import cn.evmerix.orange.signin.R;

import java.util.ArrayList;

/**
 * The cells of NineImageView: one image per url (defaultImage until it loads). In select mode the
 * last url is the add cell's placeholder, shown with addIcon, and each image has a delete mark;
 * no more than maxCount images are shown.
 */
public class NineImageAdapter extends RecyclerView.Adapter<NineImageAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> urls = new ArrayList<>();
    private boolean selectMode;
    private int maxCount = 9;
    private int addIcon;
    private int deleteIcon;
    private int defaultImage;
    private OptionListener optionListener;

    public NineImageAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setAddIcon(int addIcon) {
        this.addIcon = addIcon;
    }

    public void setDeleteIcon(int deleteIcon) {
        this.deleteIcon = deleteIcon;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * The images shown: the urls less the add cell's placeholder, at most maxCount.
     */
    private int imageCount() {
        // Worked case: in select mode with maxCount 9, three urls (two images plus the
        // placeholder) give min(2, 9) = 2. An empty list in select mode gives max(0, -1) = 0, so
        // only the add cell shows.
        return Math.max(0, Math.min(selectMode ? urls.size() - 1 : urls.size(), maxCount));
    }

    @Override
    public int getItemCount() {
        // In select mode the add cell follows the images until maxCount of them are there.
        return imageCount() + (selectMode && imageCount() < maxCount ? 1 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nine_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the cell right after the images is the add cell, so outside select mode no position
        // matches.
        final boolean add = position == imageCount();
        if (add) {
            holder.image.setImageResource(addIcon);
        } else {
            ImageLoader.loadImage(context, urls.get(position), holder.image, defaultImage);
        }
        // A value of 0 leaves whatever drawable the layout gave the delete view.
        if (deleteIcon != 0) {
            holder.delete.setImageResource(deleteIcon);
        }
        holder.delete.setVisibility(selectMode && !add ? View.VISIBLE : View.GONE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add && optionListener != null) {
                    optionListener.onAdd();
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null) {
                    // position is the one captured at bind; after urls change, the cells must be
                    // rebound for it to index urls again.
                    optionListener.onDelete(position);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
