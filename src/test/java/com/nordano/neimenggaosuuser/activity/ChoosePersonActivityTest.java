/*
 * Drives the passenger-choosing screen opened from the main screen's booking panel, using a fake
 * contacts provider and permission answers fed in by hand. answer() returns the permissions last
 * asked through the same activity-result path the platform uses, so the screen's own handling
 * runs. phoneBook() then finds the contact pick the screen started, and receiveResult hands back a
 * chosen contact URI, which the screen resolves through PhoneBook. Each tap on the phone-book row
 * asks for permissions again, so each tap must be answered before phoneBook() looks.
 */
package com.nordano.neimenggaosuuser.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.nordano.neimenggaosuuser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.type;
import static com.nordano.neimenggaosuuser.activity.MainActivityBookingTest.chooseOrderType;
import static com.nordano.neimenggaosuuser.activity.MainActivityBookingTest.openMenu;
import static com.nordano.neimenggaosuuser.activity.MainActivityBookingTest.returnResult;
import static com.nordano.neimenggaosuuser.activity.MainActivityBookingTest.text;
import static com.nordano.neimenggaosuuser.activity.MainActivityBookingTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePersonActivityTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /**
     * A passenger phone that is no mobile number keeps 确定 from answering; the phone book opens
     * only when the contacts permission (the third of those asked) is granted, whatever the
     * storage answers, and its contact fills in name and digits (only the name for a contact with
     * no number); the passenger reaches the panel.
     */
    @Test
    public void invalidPhoneRefusedAndContactsAnswerDecidesPhoneBook() throws Exception {
        MainActivity main = openMenu();
        chooseOrderType(main, 0);
        tap(main, R.id.persional_passengers_layout);
        ChoosePersonActivity person = next(ChoosePersonActivity.class);
        type(person, R.id.choosePerson_useName, "张三");
        // Eleven digits, yet the screen marks it as no valid mobile number.
        type(person, R.id.choosePerson_phone, "12345678901");
        assertEquals(View.VISIBLE, person.findViewById(R.id.choosePerson_phoneError).getVisibility());
        View ok = person.findViewById(R.id.topTitle_rightRl);
        touch(ok, ok.getWidth() / 2f, ok.getHeight() / 2f);
        assertFalse(person.isFinishing());

        // asked on opening: denied, so the screen points to the settings
        answer(person, PackageManager.PERMISSION_DENIED);
        // Kept so a later step can tell whether a new dialog has appeared since.
        AlertDialog toSettings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要读取联系人的权限，不开启将无法正常工作！", shadowOf(toSettings).getMessage().toString());

        tap(person, R.id.choosePerson_addressBookLayout);
        answer(person, PackageManager.PERMISSION_DENIED);
        assertNull(phoneBook());
        // The latest dialog is no longer the first one, so the denial after the tap raised a new
        // prompt rather than a pick.
        assertNotSame(toSettings, ShadowAlertDialog.getLatestAlertDialog());

        tap(person, R.id.choosePerson_addressBookLayout);
        answer(person, PackageManager.PERMISSION_GRANTED);
        Intent pick = phoneBook();
        // The pick is aimed at the whole contacts list.
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // Registers PhoneBook under the contacts authority, so the screen's queries about the
        // picked contact reach it.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        assertEquals("李四", text(person, R.id.choosePerson_useName));
        // Contact 8 has no number in PhoneBook, so the phone typed before is cleared, not kept.
        assertEquals("", text(person, R.id.choosePerson_phone));

        tap(person, R.id.choosePerson_addressBookLayout);
        answer(person, PackageManager.PERMISSION_GRANTED);
        pick = phoneBook();
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("李四", text(person, R.id.choosePerson_useName));
        // The stored "139 1234 5678" comes through without its spaces, and the number is valid, so
        // the error hides.
        assertEquals("13912345678", text(person, R.id.choosePerson_phone));
        assertEquals(View.GONE, person.findViewById(R.id.choosePerson_phoneError).getVisibility());

        touch(ok, ok.getWidth() / 2f, ok.getHeight() / 2f);
        returnResult(main, person);
        // The main screen joins name and phone with two spaces.
        assertEquals("李四  13912345678", text(main, R.id.persional_passengers_name));
    }

    /**
     * Answers the permissions last asked as the system does: contacts as given, the others the
     * opposite.
     */
    private static void answer(ChoosePersonActivity person, int contacts) {
        ShadowActivity.PermissionsRequest asked = shadowOf(person).getLastRequestedPermission();
        // The others get the opposite answer, so only the contacts answer can explain what the
        // screen does; e.g. [A, B, READ_CONTACTS] with contacts GRANTED gives [DENIED, DENIED,
        // GRANTED].
        int others = contacts == PackageManager.PERMISSION_GRANTED
                ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = Manifest.permission.READ_CONTACTS.equals(asked.requestedPermissions[i]) ? contacts : others;
        }
        // These extra keys are where the platform's permission activity puts the names and results
        // it returns.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers);
        // Activity routes a result for this who to onRequestPermissionsResult, as after a real
        // permission dialog.
        shadowOf(person).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, data);
    }

    /** The phone-book pick the screen started since the last look, if any. */
    private static Intent phoneBook() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Takes every start since the last look off the queue. Starts other than a pick are
        // dropped, and null comes back if none was a pick.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_PICK.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** The phone book: 李四, whose number is written with spaces (contact 7), or with none. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A contact's own URI is answered with the id taken from the URI and the name 李四,
            // whatever the id.
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.PhoneLookup.DISPLAY_NAME});
                contact.addRow(new Object[]{uri.getLastPathSegment(), "李四"});
                return contact;
            }
            MatrixCursor phone = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Any other query is taken as a phone-number query. Only a selection exactly equal to
            // contact id 7 gets a row; any other gets an empty cursor.
            if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
                phone.addRow(new Object[]{"139 1234 5678"});
            }
            return phone;
        }

        /**
         * The type and writing methods answer null or 0 and hold no data.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
