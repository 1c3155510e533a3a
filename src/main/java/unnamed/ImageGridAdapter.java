/*
 * Backs a grid with the caller's list of file paths. The list is held by reference, so adding to
 * it changes getCount once the grid refreshes. getView recycles cells and decodes each image
 * downsampled in two passes.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One grid cell per path of the list it is handed, showing that image decoded to about cell size.
 */
public class ImageGridAdapter extends BaseAdapter {
    private static final int CELL_SIZE = 240;
    public Context context;
    public ArrayList<String> paths;

    public ImageGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size and crop settings, so only a fresh ImageView gets
        // them.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CELL_SIZE));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(position), options);
        // Sample size is the shorter side over 240, at least 1: a 1920 by 1080 photo gives 1080 /
        // 240 = 4, decoding about 480 by 270. An unreadable file reports sizes of -1, which floors
        // to 1 here; the second decode then returns null and the cell shows nothing.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / CELL_SIZE);
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        return imageView;
    }
}
