/*
 * Backs a list view of past inputs, showing each InputHistory title in a row inflated from
 * R.layout.input_url_history_item. Rows are reused through convertView, with a ViewHolder stored
 * as the row's tag. Each row is therefore inflated and searched once, and afterwards only its text
 * is replaced.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.data.InputHistory;

import java.util.List;

public class InputHistoryAdapter extends BaseAdapter {

    public Context context;
    public List<InputHistory> items;

    public InputHistoryAdapter(Context context, List<InputHistory> items){
        this.context = context;
        this.items = items;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.pref_file_name),
                Context.MODE_PRIVATE
        );
    }

    public static class ViewHolder {
        public TextView titleView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.input_url_history_item, parent, false);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.history_title);
            ImageView input_history_icon = (ImageView) rowView.findViewById(R.id.input_history_icon);

            rowView.setTag(viewHolder);
        }

        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The title is set as returned; a position outside items throws from the list.
        holder.titleView.setText(items.get(position).getTitle());

        return rowView;
    }

}
