/*
 * Runs the case-insensitive match on a worker thread in performFiltering and swaps the result into
 * the adapter on the main thread in publishResults.
 */
package app.core;

import android.widget.Filter;

import com.welravo.instafb.downloader.data.ServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the servers whose country name contains the typed text (any case).
 */
public class ServerFilter extends Filter {
    public final ServerAdapter adapter;

    public ServerFilter(ServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence text) {
        // String.valueOf turns a null query into "null". An empty query matches every server,
        // since every string contains "".
        String query = String.valueOf(text).toLowerCase();
        ArrayList<ServerModel> found = new ArrayList<>();
        for (ServerModel server : adapter.allServers) {
            // Example: the query "ger" matches the country name "Germany" after both are
            // lowercased.
            if (server.getCountryname().toLowerCase().contains(query)) {
                found.add(server);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    public void publishResults(CharSequence text, FilterResults results) {
        // The unchecked cast holds because values is always the ArrayList built in
        // performFiltering.
        adapter.servers = (List<ServerModel>) results.values;
        adapter.notifyDataSetChanged();
    }
}
