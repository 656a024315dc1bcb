/*
 * Runs a phone dialpad screen that filters the device's phone contacts as keys are pressed and
 * places a call for the typed or tapped number. Key presses append to search_txt, and setvalues
 * copies it into edtinput, whose text watcher then filters the adapter. Contacts load through
 * LoadContact once READ_CONTACTS is granted, or at once below Android 6. Calls go through
 * MpermissionCall and callPhone, which dial whatever search_txt holds at that moment. setTheme
 * paints the background, overlay and keys from ThemeSetting on view creation and again on each
 * resume.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

import dalratec.photocallerscreen.myphotokeyboard.R;
import dalratec.photocallerscreen.myphotokeyboard.appdata.adapter.DialpadContactAdapter;
import dalratec.photocallerscreen.myphotokeyboard.appdata.interfaceclick.ContactSelectedClick;
import dalratec.photocallerscreen.myphotokeyboard.appdata.model.ContactItem;
import dalratec.photocallerscreen.myphotokeyboard.appdata.utility.AppConst;
import dalratec.photocallerscreen.myphotokeyboard.appdata.utility.ThemeSetting;

public class DialpadFragment extends Fragment implements ContactSelectedClick, View.OnClickListener {
    /**
     * Settings source read by bindKey, setTheme and setvalues; it is set in onCreateView before
     * bindKey runs, since bindKey already reads the opacity from it.
     */
    ThemeSetting themeSetting;
    private RecyclerView recyclerView;
    private DialpadContactAdapter mAdapter;
    /**
     * Handed to the adapter in onCreateView; LoadContact clears and refills this same instance
     * rather than assigning a new list, then notifies mAdapter.
     */
    private List<ContactItem> contactlist = new ArrayList<>();

    /**
     * One animation shared by the call and backspace keys; each press sets a new listener on it,
     * so only the listener set most recently runs when it ends.
     */
    public Animation animjump;

    ImageView imgopacity, imgbackspace, imgbg, img_0, img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8, img_9, img_hash, img_star, img_keypad_call;
    ProgressBar progress;
    FrameLayout ll_keypad_bg;
    TextView tvempty;
    /**
     * Overlay colour; starts as white and is replaced by the theme colour in setTheme.
     */
    int currentBackgroundColor = Color.parseColor("#ffffff");
    EditText edtinput;
    /**
     * Key-click sound, created for each view in onCreateView and released in onDestroyView.
     */
    MediaPlayer mp = null;

    /**
     * Characters typed so far and the number callPhone dials; edtinput mirrors it after each
     * setvalues call, and a tapped contact row overwrites it.
     */
    String search_txt = "";

    /**
     * Key labels coloured in setTheme; being static, they hold the views from whichever bindKey
     * call ran last.
     */
    public static TextView txt_0, txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_7, txt_8, txt_9, txt_star, txt_hash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Inflates the layout, wires the keys and the contact list, then starts contact loading,
     * behind a READ_CONTACTS request on Android 6 and above, where such permissions are asked at
     * run time, and directly below that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialpad, container, false);

        //loading animation
        animjump = AnimationUtils.loadAnimation(getActivity(), R.anim.jump);
        themeSetting = ThemeSetting.getInstance(getActivity());

        // bindKey runs before mAdapter is created, which is why its text watcher checks mAdapter
        // for null.
        bindKey(view);

        recyclerView = view.findViewById(R.id.recycler_view);
        progress = view.findViewById(R.id.progress);
        tvempty = view.findViewById(R.id.tvempty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new DialpadContactAdapter(getActivity(), contactlist, this);
        recyclerView.setAdapter(mAdapter);
        //permission for Loading Contact
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Mpermission("1");
        } else {
            new LoadContact().execute();
        }

        // setTheme needs the views found by bindKey, so it must come after it.
        setTheme();
        mp = MediaPlayer.create(getActivity(), R.raw.buttonclick);
        return view;
    }

    /**
     * Finds the input, overlay and key views and attaches listeners; each keypad cell's fl_ frame
     * takes the click, while the img_ and txt_ views are only themed in setTheme.
     */
    private void bindKey(View view) {
        edtinput = view.findViewById(R.id.edtinput);
        imgbackspace = view.findViewById(R.id.imgbackspace);
        imgbg = view.findViewById(R.id.imgbg);
        imgopacity = view.findViewById(R.id.imgopacity);

        txt_0 = view.findViewById(R.id.txt_0);
        txt_1 = view.findViewById(R.id.txt_1);
        txt_2 = view.findViewById(R.id.txt_2);
        txt_3 = view.findViewById(R.id.txt_3);
        txt_4 = view.findViewById(R.id.txt_4);
        txt_5 = view.findViewById(R.id.txt_5);
        txt_6 = view.findViewById(R.id.txt_6);
        txt_7 = view.findViewById(R.id.txt_7);
        txt_8 = view.findViewById(R.id.txt_8);
        txt_9 = view.findViewById(R.id.txt_9);
        txt_star = view.findViewById(R.id.txt_star);
        txt_hash = view.findViewById(R.id.txt_hash);

        img_0 = view.findViewById(R.id.img_0);
        img_1 = view.findViewById(R.id.img_1);
        img_2 = view.findViewById(R.id.img_2);
        img_3 = view.findViewById(R.id.img_3);
        img_4 = view.findViewById(R.id.img_4);
        img_5 = view.findViewById(R.id.img_5);
        img_6 = view.findViewById(R.id.img_6);
        img_7 = view.findViewById(R.id.img_7);
        img_8 = view.findViewById(R.id.img_8);
        img_9 = view.findViewById(R.id.img_9);
        img_hash = view.findViewById(R.id.img_hash);
        img_star = view.findViewById(R.id.img_star);
        img_keypad_call = view.findViewById(R.id.img_keypad_call);
        img_keypad_call.setOnClickListener(this);
        view.findViewById(R.id.fl_0).setOnClickListener(this);
        view.findViewById(R.id.fl_1).setOnClickListener(this);
        view.findViewById(R.id.fl_2).setOnClickListener(this);
        view.findViewById(R.id.fl_3).setOnClickListener(this);
        view.findViewById(R.id.fl_4).setOnClickListener(this);
        view.findViewById(R.id.fl_5).setOnClickListener(this);
        view.findViewById(R.id.fl_6).setOnClickListener(this);
        view.findViewById(R.id.fl_7).setOnClickListener(this);
        view.findViewById(R.id.fl_8).setOnClickListener(this);
        view.findViewById(R.id.fl_9).setOnClickListener(this);
        view.findViewById(R.id.fl_star).setOnClickListener(this);
        view.findViewById(R.id.fl_hash).setOnClickListener(this);

        edtinput.setSelection(0);
        edtinput.requestFocus();

        edtinput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to edtinput, including the setText calls in setvalues and in the
                // backspace handlers, runs the adapter filter with the whole current text.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A long press clears everything once the jump animation ends; returning true consumes the
        // press, so the plain backspace click does not also run.
        imgbackspace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                imgbackspace.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the field also fires the text watcher with empty text;
                        // search_txt is reset too, so the next key press starts a new number.
                        edtinput.setText("");
                        search_txt = "";
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                return true;
            }
        });

        edtinput.setOnClickListener(this);
        imgbackspace.setOnClickListener(this);
        // Sets a first overlay colour and alpha here; setTheme later replaces the colour with the
        // theme's own.
        imgopacity.setBackgroundColor(currentBackgroundColor);
        imgopacity.setAlpha(Float.parseFloat(themeSetting.getopacity()));
    }

    /**
     * A contact row was tapped: the row's number replaces search_txt and is what gets dialed.
     */
    @Override
    public void oncontactselected(String name, String number) {
        this.search_txt = number;
        // Dials through the same permission path as the call key; edtinput is not updated, so the
        // field keeps the typed characters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            MpermissionCall();
        else
            callPhone();
    }

    /**
     * A stored Base64 photo becomes the background when one is set, otherwise the default
     * drawable; getThemeNo indexes both button_selector and button_txt_color, so it must lie
     * within both arrays.
     */
    public void setTheme() {
        if (themeSetting.getDialpadPhoto() != null && !themeSetting.getDialpadPhoto().isEmpty()) {
            imgbg.setBackgroundDrawable(new BitmapDrawable(getResources(), AppConst.decodeBase64(themeSetting.getDialpadPhoto())));
        } else {
            imgbg.setBackgroundResource(R.drawable.default_bg);
        }


        currentBackgroundColor = themeSetting.getopacolor();
        imgopacity.setBackgroundColor(currentBackgroundColor);
        // Float.parseFloat throws NumberFormatException on non-numeric text, and View.setAlpha
        // takes 0 for fully clear up to 1 for opaque.
        imgopacity.setAlpha(Float.parseFloat(themeSetting.getopacity()));

        img_0.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_1.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_2.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_3.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_4.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_5.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_6.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_7.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_8.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_9.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_star.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);
        img_hash.setImageResource(AppConst.button_selector[themeSetting.getThemeNo()]);

        txt_0.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_1.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_2.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_3.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_4.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_5.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_6.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_7.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_8.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_9.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_hash.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));
        txt_star.setTextColor(getResources().getColor(AppConst.button_txt_color[themeSetting.getThemeNo()]));

    }

    /**
     * Digit, star and hash frames each append one character to search_txt and call setvalues.
     * Example: pressing 1, 2 and # gives search_txt "12#", edtinput shows "12#" with the cursor at
     * the end, and the filter runs with "12#".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_keypad_call:
                // The call waits for the jump animation to finish; setvalues then re-shows
                // search_txt and plays the click, and a call is tried only when at least one
                // character was entered.
                img_keypad_call.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setvalues();
                        if (search_txt.length() > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                MpermissionCall();
                            else
                                callPhone();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            case R.id.fl_0:
                search_txt += "0";
                setvalues();
                break;
            case R.id.fl_1:
                search_txt += "1";
                setvalues();
                break;
            case R.id.fl_2:
                search_txt += "2";
                setvalues();
                break;
            case R.id.fl_3:
                search_txt += "3";
                setvalues();
                break;
            case R.id.fl_4:
                search_txt += "4";
                setvalues();
                break;
            case R.id.fl_5:
                search_txt += "5";
                setvalues();
                break;
            case R.id.fl_6:
                search_txt += "6";
                setvalues();
                break;
            case R.id.fl_7:
                search_txt += "7";
                setvalues();
                break;
            case R.id.fl_8:
                search_txt += "8";
                setvalues();
                break;
            case R.id.fl_9:
                search_txt += "9";
                setvalues();
                break;
            case R.id.fl_hash:
                search_txt += "#";
                setvalues();
                break;
            case R.id.fl_star:
                search_txt += "*";
                setvalues();
                break;
            case R.id.imgbackspace:

                imgbackspace.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Backspace reads from edtinput rather than search_txt, drops its last
                        // character and copies the result back. Example: "123" becomes "12" with
                        // the cursor at the end. On an empty field it only re-shows search_txt and
                        // plays the click.
                        String wholetext = edtinput.getText().toString();
                        if (wholetext.length() > 0) {
                            String backspacechange = wholetext.substring(0, wholetext.length() - 1);
                            edtinput.setText(backspacechange);
                            search_txt = backspacechange;
                            edtinput.setSelection(edtinput.length());
                        } else {
                            setvalues();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                break;
            // Taps on the input field are received but do nothing.
            case R.id.edtinput:

                break;


        }
    }

    /**
     * Starts ACTION_CALL with a tel: URI from search_txt; this intent needs CALL_PHONE, which
     * MpermissionCall requests on Android 6 and above. Example: "*123#" becomes "tel:*123%23",
     * since Uri.encode leaves '*' as it is and turns '#' into %23.
     */
    public void callPhone() {
        // # is encoded, or the URI would end the number there.
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(search_txt)));
        startActivity(i);
    }

    /**
     * Pushes search_txt into edtinput, which triggers the filter, places the cursor after the last
     * character and plays the click when ThemeSetting has sound on.
     */
    public void setvalues() {
        edtinput.setText(search_txt);
        edtinput.setSelection(edtinput.length());
        if (themeSetting.getIsSound()) {
            mp.start();
        } else {
            Log.i("media player", "nothing to do");
        }
    }

    /**
     * Hides the soft keyboard for whichever view in the activity holds focus; with no focused view
     * nothing is done.
     */
    public static void hideSoftKeyboard(Activity act) {
        InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = act.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the theme on every resume, so settings saved while the fragment was away show
        // up; the keyboard is hidden because edtinput takes focus in bindKey.
        setTheme();
        hideSoftKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView makes a new player for each view, so this view's one is freed with it.
        if (mp != null) {
            mp.release();
        }
    }

    /*--------------------------------Permission for Fetching Contacts--------------------------------*/
    public void Mpermission(final String type) {
        // Asks for READ_CONTACTS through Dexter; contacts load only when it is granted and type is
        // "1", and any other type does nothing. On denial LoadContact never runs, so the list
        // stays empty and neither the progress bar nor the empty text appears.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_CONTACTS
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (type.equals("1")) {
                        new LoadContact().execute();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes on to the system request without showing any rationale first.
                token.continuePermissionRequest();

            }
        }).check();
    }

    /*-------------------Loading All Fetched Contacts-------------------------*/
    private class LoadContact extends AsyncTask<Void, Void, Void> {
        /** Filled off the main thread; only onPostExecute hands the rows to the shown list. */
        private List<ContactItem> loaded = new ArrayList<>();

        /**
         * Runs on the main thread before the query: empties the shown list and notifies the
         * adapter, so a reload starts from nothing, then shows the progress bar.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            contactlist.clear();
            mAdapter.notifyDataSetChanged();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... arg0) {
            Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
            String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
            String IMAGE_URI = ContactsContract.CommonDataKinds.Phone.PHOTO_URI;
            String PHOTO_ID = ContactsContract.CommonDataKinds.Phone.PHOTO_ID;
            String sort_key = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;


            // The phone URI returns one row per phone number, sorted by the primary sort key, so a
            // contact with two numbers yields two items.
            Cursor phones = getActivity().getContentResolver().query(CONTENT_URI, new String[]{DISPLAY_NAME, IMAGE_URI, NUMBER, PHOTO_ID},
                    null, null, sort_key);

            // moveToFirst returns false on an empty result, so no items are added.
            if (phones.moveToFirst()) {
                do {
                    // Indices follow the projection order: 0 name, 1 photo URI, 2 number, 3 photo
                    // ID.
                    String name = phones.getString(0);
                    String phoneNumber = phones.getString(2);
                    String image_uri = phones.getString(1);
                    long id = phones.getLong(3);
                    ContactItem obj = new ContactItem();
                    obj.setName(name);
                    obj.setNumber(phoneNumber);
                    obj.setImageUri(image_uri);
                    obj.setPhotoID(id);
                    loaded.add(obj);
                } while (phones.moveToNext());
            }
            phones.close();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
            contactlist.addAll(loaded);
            if (contactlist.size() == 0) {
                tvempty.setVisibility(View.VISIBLE);
            } else {
                tvempty.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged(); //Notifying Adapter
            }
        }
    }

    // Permission Call Phone
    private void MpermissionCall() {
        // Asks for CALL_PHONE and dials only once it is granted; a denial drops the call with no
        // message. search_txt is read when the result arrives, not when the request starts.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CALL_PHONE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    callPhone();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();

            }
        }).check();
    }


}
