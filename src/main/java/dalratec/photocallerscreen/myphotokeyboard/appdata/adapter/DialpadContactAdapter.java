/*
 * Turns a list of ContactItem into tappable name-and-number rows and narrows them through a
 * Filter. The filter's background step builds the matching sublist from contactList. Its
 * publishing step swaps contactListFiltered and redraws, so getItemCount and onBindViewHolder
 * always read the latest result. A row tap passes that contact's name and number to the
 * ContactSelectedClick callback.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dalratec.photocallerscreen.myphotokeyboard.R;
import dalratec.photocallerscreen.myphotokeyboard.appdata.interfaceclick.ContactSelectedClick;
import dalratec.photocallerscreen.myphotokeyboard.appdata.model.ContactItem;

/**
 * Contact rows under the dialpad. contactList is the caller's list, filled in place; the rows
 * shown are contactListFiltered, which is that same list until a filter text is given.
 */
public class DialpadContactAdapter extends RecyclerView.Adapter<DialpadContactAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * The full list; filtering reads it and never adds to or removes from it.
     */
    private List<ContactItem> contactList;
    /**
     * The rows on screen: getItemCount and onBindViewHolder index into it, and publishResults
     * replaces it.
     */
    private List<ContactItem> contactListFiltered;
    private ContactSelectedClick contactSelectedClick;

    public DialpadContactAdapter(Context context, List<ContactItem> contactList, ContactSelectedClick contactSelectedClick) {
        this.context = context;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        this.contactSelectedClick = contactSelectedClick;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtname, txtnumber;

        public MyViewHolder(View view) {
            super(view);
            txtname = view.findViewById(R.id.tv_name);
            txtnumber = view.findViewById(R.id.tv_number);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.list_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ContactItem contact = contactListFiltered.get(position);
        holder.txtname.setText(contact.getName());
        holder.txtnumber.setText(contact.getNumber());
        // The listener is set again on every bind because holders are reused, and the captured
        // final contact ties the tap to the row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactSelectedClick.oncontactselected(contact.getName(), contact.getNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lower-casing lets the name match ignore case: "ANN" becomes "ann" and matches
                // "Ann". Numbers are compared as they stand.
                String text = charSequence.toString().toLowerCase();
                // Empty text keeps the full list itself rather than a copy, so clearing the filter
                // shows every contact again.
                List<ContactItem> filtered = contactList;
                if (!text.isEmpty()) {
                    filtered = new ArrayList<>();
                    for (ContactItem contact : contactList) {
                        // A contact is kept when the text is part of its name or of its number;
                        // with "2", ("Ann","222") is kept and ("Ann","111") is dropped.
                        if (contact.getName().toLowerCase().contains(text) || contact.getNumber().contains(text)) {
                            filtered.add(contact);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list before notifying keeps the item count and the bound rows in
                // step.
                contactListFiltered = (List<ContactItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
