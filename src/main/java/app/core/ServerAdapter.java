/*
 * Lists ServerModel rows by country name for the country picker and returns the tapped one to the
 * caller. allServers keeps the full list, while servers holds what is shown; ServerFilter reads
 * the first and replaces the second. A tap serializes the server with Gson into the result intent,
 * sets RESULT_OK and finishes the activity.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.SelectContryActivity;
import com.welravo.instafb.downloader.data.ServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Server rows of SelectContryActivity. A tap returns the server as JSON in the "server" extra
 * (read by VpnActivity.onActivityResult) and closes the list. ServerFilter narrows servers.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerHolder> {
    public final SelectContryActivity activity;
    /**
     * The full list, kept for filtering; the shown filter code only reads it.
     */
    public final ArrayList<ServerModel> allServers;
    public List<ServerModel> servers;

    public ServerAdapter(SelectContryActivity activity, ArrayList<ServerModel> servers) {
        this.activity = activity;
        this.allServers = servers;
        // Both fields start as the same list object, so until a filter runs the rows shown are the
        // full list.
        this.servers = servers;
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerHolder(LayoutInflater.from(activity).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ServerHolder holder, int position) {
        // Final so the click listener can capture it; the server object is captured, not the
        // position, so a later filter does not change what this tap returns.
        final ServerModel server = servers.get(position);
        holder.name.setText(server.getCountryname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("server", new Gson().toJson(server));
                // The result has to be set before finish for the caller to receive it in
                // onActivityResult.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    public static class ServerHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ServerHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.server_name);
        }
    }
}
