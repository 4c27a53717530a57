/*
 * Shows the session distributor's retail customers from the local RetailCustomers table in a
 * searchable list, and either returns the tapped customer's id and name to the caller or opens a
 * dialog that edits the row and writes it back. onCreate binds views, applies labels for the
 * session language, loads rows through loadCustomers, then wires the search box and the row touch
 * handlers. Two list fields are shared by the activity, the adapter and its filter: `customers`
 * holds every loaded row, and `filteredCustomers` holds the rows on screen, which click positions
 * index into. Saving the dialog reloads from the database, which rebuilds both lists and the
 * adapter.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.extras.LocaleHelper;
import com.jk.rudi.extras.OnItemClickListener;
import com.jk.rudi.extras.RecyclerTouchListener;
import com.jk.rudi.pojo.DtCustomer;
import d.a.a.database.QueryResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerListActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * Points at this same activity, so anonymous listeners and the dialog can pass the activity as
     * their context.
     */
    private CustomerListActivity activity;
    private RecyclerView customerList;
    private CustomerAdapter customerAdapter;
    /**
     * Full result of the last successful load, newest-first after the reverse. The filter always
     * searches this list, so a shorter query can widen the results again.
     */
    private ArrayList<DtCustomer> customers = new ArrayList<>();
    /**
     * Rows the adapter currently shows. Click positions, onBindViewHolder and getItemCount all
     * read it, so it must be replaced together with a notifyDataSetChanged call.
     */
    private ArrayList<DtCustomer> filteredCustomers = new ArrayList<>();
    private Toolbar toolbar;


    private EditText searchInput;
    private TextView titleView,mobileView,nameView,villageView,emailView;

    /**
     * Taken from the application in onCreate. The tracker is used only by onResume, which runs
     * after onCreate.
     */
    Rudi app;
    Tracker tracker;



    /**
     * Must run after setContentView, because findViewById searches the inflated layout; called
     * earlier, every field here would be null.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        customerList = findViewById(R.id.listCustomer);
        titleView = findViewById(R.id.tvTitle);
        emailView = findViewById(R.id.tvEmail);
        nameView = findViewById(R.id.tvName);
        mobileView = findViewById(R.id.tvMobileNo);
        villageView = findViewById(R.id.tvAddress);
        searchInput = findViewById(R.id.edtSearchCustomer);
    }

    /**
     * Finishes without calling setResult, so a caller waiting for a pick gets Android's default
     * RESULT_CANCELED and no extras.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        bindViews();
        // Comes after bindViews, so the toolbar reference is already set when it becomes the
        // action bar.
        this.setSupportActionBar(toolbar);
        activity = this;

        // The cast throws ClassCastException if the application object is not a Rudi.
        app = (Rudi) this.getApplication();
        tracker = app.getTracker();

        // The session code is compared case-insensitively against three code strings. If it
        // matches none of them, no branch runs and the layout's own texts and typefaces stay.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            setEnglishLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            setGujaratiLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            setHindiLabels();
        }

        // Loads before the listeners are attached. The adapter stays null when the distributor has
        // no rows, which is why the text watcher checks it.
        loadCustomers();

        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Each keystroke filters the whole list again. Filter runs performFiltering on a
                // worker thread and delivers publishResults on the main thread.
                if (customerAdapter != null) {
                    customerAdapter.getFilter().filter(s.toString());
                }


                // show a clear icon while there is text, otherwise the search icon
                if (s.length() > 0) {
                    searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(android.R.drawable.ic_delete),
                            null);
                } else {
                    searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.ic_action_search),
                            null);
                }
            }
        });
        searchInput.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction()==MotionEvent.ACTION_UP){
                    // A release counts as hitting the icon when its x, measured from the view's
                    // left edge, is at least the width minus the icon width minus the left
                    // compound padding. For a 400 px view, a 48 px icon and 16 px padding, that is
                    // 400 - 48 - 16 = 336, so x values from 336 up clear the box.
                    if(searchInput.getCompoundDrawables()[DRAWABLE_RIGHT]!=null
                            &&event.getX()>=(searchInput.getRight()-searchInput.getLeft()-
                            searchInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()-
                            searchInput.getCompoundPaddingLeft())){
                        searchInput.setText("");//on delete clear text
                    }
                }
                // Returning false leaves the touch for the EditText itself, so focus and cursor
                // placement still happen.
                return false;
            }
        });

        // The "from" extra picks the touch behaviour. "report", in any case, makes a tap open the
        // edit dialog. Any other value makes a tap return the customer, and a long press opens the
        // dialog.
        if (getIntent() != null && getIntent().getStringExtra("from").equalsIgnoreCase("report")) {
            customerList.addOnItemTouchListener(new RecyclerTouchListener(activity, customerList, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position refers to the filtered list, so after a search the tap maps to
                    // the row that is visible.
                    DtCustomer customer = filteredCustomers.get(position);
                    showCustomerDialog(customer);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        } else {

            customerList.addOnItemTouchListener(new RecyclerTouchListener(activity, customerList, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    DtCustomer customer = filteredCustomers.get(position);
                    // The result carries the customer's id and name. setResult is called before
                    // finish so the caller's onActivityResult receives RESULT_OK with these
                    // extras.
                    Intent intent = new Intent();
                    intent.putExtra("customer_id", customer.getCustomerId());
                    intent.putExtra("customer_name", customer.getCustomerName());
                    setResult(RESULT_OK, intent);
                    finish();

                }

                @Override
                public void onItemLongClick(View view, int position) {
                    DtCustomer customer = filteredCustomers.get(position);
                    showCustomerDialog(customer);
                }
            }));
        }

    }
    /**
     * Runs the query, maps each row into a DtCustomer by column name, reverses the order and
     * installs a fresh adapter. If the result is null or has no rows, nothing changes: the
     * previous lists and adapter stay. Any exception is printed and swallowed, leaving the screen
     * as it was.
     */
    private void loadCustomers() {

        try{
            // escape quotes so the id cannot break out of the SQL literal
            String distributorId = String.valueOf(UserSession.getDistributorId()).replace("'", "''");
            String query = "SELECT * FROM RetailCustomers WHERE distributorID = '"+distributorId+"'";
            QueryResult queryResult = Rudi.database.rawQueryToResult(query);

            if (queryResult != null) {

                if (queryResult.getRows().size() > 0) {

                    // Starts a new list instead of clearing the old one, so a reload never appends
                    // to earlier rows. The filter reads this field at filtering time and so sees
                    // the new list.
                    customers = new ArrayList<>();

                    for (int i = 0; i < queryResult.getRows().size(); i++) {

                        DtCustomer customer = new DtCustomer();
                        customer.setCustomerId(queryResult.getRows().get(i).get("id"));
                        customer.setCustomerName(queryResult.getRows().get(i).get("name"));
                        customer.setMobileNo(queryResult.getRows().get(i).get("mobileNumber"));
                        customer.setCustomerPhoneNo(queryResult.getRows().get(i).get("phoneNumber"));
                        customer.setCustomerContactPerson(queryResult.getRows().get(i).get("contactPerson"));
                        customer.setCustomerEmail(queryResult.getRows().get(i).get("email"));
                        customer.setCustomerAddress(queryResult.getRows().get(i).get("address"));
                        customer.setCustomerDistributerId(queryResult.getRows().get(i).get("distributorID"));
                        // The village value is read from the table column spelled "villege".
                        customer.setCustomerVillege(queryResult.getRows().get(i).get("villege"));

                        customers.add(customer);
                    }

                    // The layout manager and animator are set again on every successful load, not
                    // only the first one.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                    customerList.setLayoutManager(layoutManager);
                    customerList.setItemAnimator(new DefaultItemAnimator());
                    // Reverses the order the database returned; rows a, b, c appear as c, b, a.
                    // The query has no ORDER BY, so the base order is the database's own.
                    Collections.reverse(customers);
                    // The adapter constructor points filteredCustomers at this same list object,
                    // so both fields name one list until a search publishes a new one.
                    customerAdapter = new CustomerAdapter(customers);
                    customerList.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the title gets a typeface here. The other labels keep the layout's font and take
     * strings from the application context, while the title uses the activity's getString. The
     * Gujarati and Hindi versions below follow the same pattern.
     */
    private void setEnglishLabels() {
        titleView.setTypeface(Rudi.englishTypeface);
        titleView.setText(getString(R.string.lbl_my_customer));
        mobileView.setText(Rudi.appContext.getString(R.string.lbl_mobile_number));
        nameView.setText(Rudi.appContext.getString(R.string.lbl_customer_name));
        villageView.setText(Rudi.appContext.getString(R.string.lbl_village_city));
        emailView.setText(Rudi.appContext.getString(R.string.lbl_email));
        searchInput.setHint(Rudi.appContext.getString(R.string.lbl_search));
    }

    private void setGujaratiLabels() {
        titleView.setTypeface(Rudi.gujaratiTypeface);
        titleView.setText(getString(R.string.lbl_my_customer_gujarati));
        mobileView.setText(Rudi.appContext.getString(R.string.lbl_mobile_number_gujarati));
        nameView.setText(Rudi.appContext.getString(R.string.lbl_customer_name_gujarai));
        villageView.setText(Rudi.appContext.getString(R.string.lbl_village_city_gujarati));
        emailView.setText(Rudi.appContext.getString(R.string.lbl_email_gujarati));
        searchInput.setHint(Rudi.appContext.getString(R.string.lbl_search_gujarati));
    }

    private void setHindiLabels() {
        titleView.setTypeface(Rudi.hindiTypeface);
        titleView.setText(getString(R.string.lbl_my_customer_hindi));
        mobileView.setText(Rudi.appContext.getString(R.string.lbl_mobile_number_hindi));
        nameView.setText(Rudi.appContext.getString(R.string.lbl_customer_name_hindi));
        villageView.setText(Rudi.appContext.getString(R.string.lbl_village_city_hindi));
        emailView.setText(Rudi.appContext.getString(R.string.lbl_email_hindi));
        searchInput.setHint(Rudi.appContext.getString(R.string.lbl_search_hindi));
    }

    /**
     * Binds the outer filteredCustomers field, not a list of its own, to row views, and exposes
     * one reused filter. Any reassignment of that field changes what the adapter reports, so a
     * notify call has to follow it.
     */
    public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> implements Filterable {

        private CustomerFilter customerFilter;


        /**
         * Does not store latestItems in the adapter; it assigns the argument to the activity's
         * filteredCustomers field.
         */
        CustomerAdapter(ArrayList<DtCustomer> latestItems) {
            customerFilter = new CustomerFilter();
            filteredCustomers = latestItems;

        }

        /**
         * The id is just the position, so a row's id changes whenever filtering moves it.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(CustomerViewHolder holder, int position) {

            // Each text view starts at "-" and is overwritten only when the value is non-null,
            // non-empty and not the text "null" in any case. Setting "-" first keeps a recycled
            // view from showing the previous row's text.
            DtCustomer customer = filteredCustomers.get(position);

            if (customer != null) {

                holder.nameText.setText("-");
                if (customer.getCustomerName() != null &&
                        !customer.getCustomerName().equalsIgnoreCase("null") &&
                        !customer.getCustomerName().equalsIgnoreCase("")) {

                    holder.nameText.setText(customer.getCustomerName());

                } else {
                    holder.nameText.setText("-");
                }

                holder.mobileText.setText("-");
                if (customer.getMobileNo() != null &&
                        !customer.getMobileNo().equalsIgnoreCase("null") &&
                        !customer.getMobileNo().equalsIgnoreCase("")) {

                    holder.mobileText.setText(customer.getMobileNo());

                } else {
                    holder.mobileText.setText("-");
                }

                holder.emailText.setText("-");
                if (customer.getCustomerEmail() != null &&
                        !customer.getCustomerEmail().equalsIgnoreCase("null") &&
                        !customer.getCustomerEmail().equalsIgnoreCase("")) {

                    holder.emailText.setText(customer.getCustomerEmail());

                } else {
                    holder.emailText.setText("-");
                }

                // Unlike the fields above, this check trims first, and it falls back from village
                // to address. With village "  " and address "Main Rd", the village trims to empty,
                // so "Main Rd" is shown untrimmed. With both missing, "-" is shown.
                holder.villageText.setText("-");
                if (customer.getCustomerVillege() != null &&
                        !customer.getCustomerVillege().trim().equalsIgnoreCase("null")&&
                        !customer.getCustomerVillege().trim().equalsIgnoreCase("")) {

                    holder.villageText.setText(customer.getCustomerVillege());

                } else if(customer.getCustomerAddress()!=null&&
                        !customer.getCustomerAddress().trim().equalsIgnoreCase("null")&&
                        !customer.getCustomerAddress().trim().equalsIgnoreCase("")){

                    holder.villageText.setText(customer.getCustomerAddress());

                }else {
                    holder.villageText.setText("-");
                }

            }
        }

        @Override
        public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself. Passing the
            // parent still lets the row's layout params resolve.
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_customer, parent, false);
            return new CustomerViewHolder(mView);

        }

        @Override
        public int getItemCount() {
            return filteredCustomers.size();
        }

        @Override
        public Filter getFilter() {
            return customerFilter;
        }

        /**
         * Looks up the four text views once per inflated row, so binding does no further
         * findViewById calls.
         */
        class CustomerViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText, mobileText, emailText,villageText;

            CustomerViewHolder(View v) {

                super(v);

                nameText = v.findViewById(R.id.tvName);
                mobileText = v.findViewById(R.id.tvMobileNo);
                emailText = v.findViewById(R.id.tvEmail);
                villageText = v.findViewById(R.id.tvAddress);
            }
        }

        private class CustomerFilter extends Filter {

            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Lowercases the query, then keeps rows whose name, mobile or village contains it
                // as a substring. A query of "ram" keeps both name "Ramesh" and village "Rampur".
                // An empty query keeps every row, because any string contains "".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();

                ArrayList<DtCustomer> filtered_list = new ArrayList<>();

                // Reads the customers field at filtering time, so results come from the latest
                // load and never from the previous filtered subset.
                List<DtCustomer> original_list = customers;

                for (int i = 0, l = original_list.size(); i < l; i++) {

                    // Concatenating with "" turns a null field into the text "null", which the
                    // contains checks can then match.
                    String name = "" + original_list.get(i).getCustomerName();
                    String mobile = "" + original_list.get(i).getMobileNo();
                    String city = "" + original_list.get(i).getCustomerVillege();

                    if (name.toLowerCase().contains(constraint) || mobile.toLowerCase().contains(constraint) || city.toLowerCase().contains(constraint)) {
                        filtered_list.add(original_list.get(i));
                    }
                }

                result.values = filtered_list;
                result.count = filtered_list.size();
                return result;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Replaces the shared field instead of mutating it, so the customers list stays
                // whole for the next query.
                filteredCustomers = (ArrayList<DtCustomer>) results.values;
                customerAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Opens a non-cancelable edit dialog: back and outside touches do not close it, so only Cancel
     * or a valid Submit dismisses it. The submit path updates the row by id and then reloads the
     * list.
     */
    private void showCustomerDialog(final DtCustomer customer) {

        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature must run before setContentView; Android rejects window features
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_customer);
        dialog.show();

        final TextView titleView = dialog.findViewById(R.id.tvTitle);
        final EditText nameInput = dialog.findViewById(R.id.edtCustomerName);
        final EditText contactPersonInput = dialog.findViewById(R.id.edtContactPerson);
        final EditText mobileNumberInput = dialog.findViewById(R.id.edtMobileNumber);
        final EditText phoneNumberInput = dialog.findViewById(R.id.edtPhoneNumber);
        final EditText emailInput = dialog.findViewById(R.id.edtEmail);
        final EditText addressInput = dialog.findViewById(R.id.edtAddress);
        final EditText villegeCityInput = dialog.findViewById(R.id.edtVillegeCity);
        final Button cancelBtn = dialog.findViewById(R.id.btnCancel);
        final Button submitBtn = dialog.findViewById(R.id.btnSubmit);

        // Unlike the list labels, any code other than Gujarati or Hindi falls through to the
        // English branch here. Each branch also calls LocaleHelper.loadLocale with its own code.
        // The Hindi branch uses the English typeface for the input fields and the Hindi one only
        // for the title and buttons.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            titleView.setTypeface(Rudi.gujaratiTypeface);
            nameInput.setTypeface(Rudi.gujaratiTypeface);
            contactPersonInput.setTypeface(Rudi.gujaratiTypeface);
            mobileNumberInput.setTypeface(Rudi.gujaratiTypeface);
            phoneNumberInput.setTypeface(Rudi.gujaratiTypeface);
            emailInput.setTypeface(Rudi.gujaratiTypeface);
            addressInput.setTypeface(Rudi.gujaratiTypeface);
            cancelBtn.setTypeface(Rudi.gujaratiTypeface);
            submitBtn.setTypeface(Rudi.gujaratiTypeface);

            LocaleHelper.loadLocale(this, "gu");
            titleView.setText(Rudi.appContext.getString(R.string.lbl_add_customer_gujarati));
            nameInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name_gujarai));
            contactPersonInput.setHint(Rudi.appContext.getString(R.string.lbl_contact_person_gujarati));
            mobileNumberInput.setHint(Rudi.appContext.getString(R.string.lbl_mobile_number_gujarati));
            phoneNumberInput.setHint(Rudi.appContext.getString(R.string.lbl_phone_number_gujarati));
            emailInput.setHint(Rudi.appContext.getString(R.string.lbl_email_gujarati));
            addressInput.setHint(Rudi.appContext.getString(R.string.lbl_address_gujarati));
            cancelBtn.setText(Rudi.appContext.getString(R.string.lbl_cancel_gujarati));
            submitBtn.setText(Rudi.appContext.getString(R.string.lbl_submit_gujarati));
            villegeCityInput.setHint(Rudi.appContext.getString(R.string.lbl_village_city_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            titleView.setTypeface(Rudi.hindiTypeface);
            nameInput.setTypeface(Rudi.englishTypeface);
            contactPersonInput.setTypeface(Rudi.englishTypeface);
            mobileNumberInput.setTypeface(Rudi.englishTypeface);
            phoneNumberInput.setTypeface(Rudi.englishTypeface);
            emailInput.setTypeface(Rudi.englishTypeface);
            addressInput.setTypeface(Rudi.englishTypeface);
            cancelBtn.setTypeface(Rudi.hindiTypeface);
            submitBtn.setTypeface(Rudi.hindiTypeface);

            LocaleHelper.loadLocale(this, "hi");
            titleView.setText(Rudi.appContext.getString(R.string.lbl_add_customer_hindi));
            nameInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name_hindi));
            contactPersonInput.setHint(Rudi.appContext.getString(R.string.lbl_contact_person_hindi));
            mobileNumberInput.setHint(Rudi.appContext.getString(R.string.lbl_mobile_number_hindi));
            phoneNumberInput.setHint(Rudi.appContext.getString(R.string.lbl_phone_number_hindi));
            emailInput.setHint(Rudi.appContext.getString(R.string.lbl_email_hindi));
            addressInput.setHint(Rudi.appContext.getString(R.string.lbl_address_hindi));
            cancelBtn.setText(Rudi.appContext.getString(R.string.lbl_cancel_hindi));
            submitBtn.setText(Rudi.appContext.getString(R.string.lbl_submit_hindi));
            villegeCityInput.setHint(Rudi.appContext.getString(R.string.lbl_village_city_hindi));

        } else {

            titleView.setTypeface(Rudi.englishTypeface);
            nameInput.setTypeface(Rudi.englishTypeface);
            contactPersonInput.setTypeface(Rudi.englishTypeface);
            mobileNumberInput.setTypeface(Rudi.englishTypeface);
            phoneNumberInput.setTypeface(Rudi.englishTypeface);
            emailInput.setTypeface(Rudi.englishTypeface);
            addressInput.setTypeface(Rudi.englishTypeface);
            cancelBtn.setTypeface(Rudi.englishTypeface);
            submitBtn.setTypeface(Rudi.englishTypeface);

            LocaleHelper.loadLocale(this, "en");
            titleView.setText(Rudi.appContext.getString(R.string.lbl_add_customer));
            nameInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name));
            contactPersonInput.setHint(Rudi.appContext.getString(R.string.lbl_contact_person));
            mobileNumberInput.setHint(Rudi.appContext.getString(R.string.lbl_mobile_number));
            phoneNumberInput.setHint(Rudi.appContext.getString(R.string.lbl_phone_number));
            emailInput.setHint(Rudi.appContext.getString(R.string.lbl_email));
            addressInput.setHint(Rudi.appContext.getString(R.string.lbl_address));
            cancelBtn.setText(Rudi.appContext.getString(R.string.lbl_cancel));
            submitBtn.setText(Rudi.appContext.getString(R.string.lbl_submit));
            villegeCityInput.setHint(Rudi.appContext.getString(R.string.lbl_village_city));

        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the trimmed name must be non-empty, then a mobile number,
                // if one is given, needs at least 10 characters after trimming. "98765" is
                // rejected, while "" and "9876543210" pass. For a language code outside the three,
                // a failed check shows no message, and the save still does not happen.
                if (nameInput.getText().toString().trim().equalsIgnoreCase("")) {

                    if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_please_enter_customer_name));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_please_enter_customer_name_gujarati));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_please_enter_customer_name_hindi));
                    }
                } else if(mobileNumberInput.getText().toString().trim().length()>0&&mobileNumberInput.getText().toString().trim().length()<10){

                    if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_please_enter_mobile_number));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_please_enter_mobile_number_gujarati));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_please_enter_mobile_number_hindi));
                    }

                }else {

                    // Dismisses first, then updates all eight columns of the row whose id matches.
                    // The id goes in as a bound "?" argument, and distributorID is rewritten from
                    // the session.
                    dialog.dismiss();

                    Rudi.database.updateRows("RetailCustomers",
                            new String[]{"name", "contactPerson", "phoneNumber", "mobileNumber", "email", "address","villege","distributorID"},
                            new String[]{nameInput.getText().toString().trim(),
                                    contactPersonInput.getText().toString().trim(),
                                    phoneNumberInput.getText().toString().trim(),
                                    mobileNumberInput.getText().toString().trim(),
                                    emailInput.getText().toString().trim(),
                                    addressInput.getText().toString().trim(),
                                    villegeCityInput.getText().toString().trim(),
                                    UserSession.getDistributorId()},
                            "id =?", new String[]{customer.getCustomerId()}
                    );

                    if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_customer_updated_successfully));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_customer_updated_successfully_gujarati));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                        DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_customer_updated_successfully_hindi));
                    }

                    // Rebuilds the lists and adapter so the edit shows. The new adapter resets
                    // filteredCustomers to the full list, so any search text still in the box no
                    // longer narrows the rows until it changes again.
                    loadCustomers();
                }
            }
        });

        // Prefills only values that are non-null, non-empty and not "null". Any other field stays
        // blank and shows its hint, so saving unchanged writes an empty string for it.
        if(customer!=null){

            if (customer.getCustomerName() != null &&
                    !customer.getCustomerName().equalsIgnoreCase("") &&
                    !customer.getCustomerName().equalsIgnoreCase("null")) {
                nameInput.setText(customer.getCustomerName());
            }
            if (customer.getCustomerContactPerson() != null &&
                    !customer.getCustomerContactPerson().equalsIgnoreCase("") &&
                    !customer.getCustomerContactPerson().equalsIgnoreCase("null")) {
                contactPersonInput.setText(customer.getCustomerContactPerson());
            }
            if (customer.getMobileNo() != null &&
                    !customer.getMobileNo().equalsIgnoreCase("") &&
                    !customer.getMobileNo().equalsIgnoreCase("null")) {
                mobileNumberInput.setText(customer.getMobileNo());
            }
            if (customer.getCustomerPhoneNo() != null &&
                    !customer.getCustomerPhoneNo().equalsIgnoreCase("") &&
                    !customer.getCustomerPhoneNo().equalsIgnoreCase("null")) {
                phoneNumberInput.setText(customer.getCustomerPhoneNo());
            }
            if (customer.getCustomerEmail() != null &&
                    !customer.getCustomerEmail().equalsIgnoreCase("") &&
                    !customer.getCustomerEmail().equalsIgnoreCase("null")) {
                emailInput.setText(customer.getCustomerEmail());
            }
            if (customer.getCustomerAddress() != null &&
                    !customer.getCustomerAddress().equalsIgnoreCase("") &&
                    !customer.getCustomerAddress().equalsIgnoreCase("null")) {
                addressInput.setText(customer.getCustomerAddress());
            }
            if (customer.getCustomerVillege() != null &&
                    !customer.getCustomerVillege().equalsIgnoreCase("") &&
                    !customer.getCustomerVillege().equalsIgnoreCase("null")) {
                villegeCityInput.setText(customer.getCustomerVillege());
            }
        }
    }

    /**
     * Runs on every return to the foreground and logs one screen view each to the analytics
     * tracker and to Firebase Analytics, the latter with the screen name and this class's simple
     * name.
     */
    @Override
    protected void onResume() {
        super.onResume();

        tracker.setScreenName("Customer List");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Customer List");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, CustomerListActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

    }
}
