/*
 * Carries a settings dialog's texts, button labels and request code, and can cross a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: four strings, then the
 * int. An instance rebuilt from a parcel has null activity and context, because only the texts and
 * the code are written.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The dialog that sends the user to the app's system settings page. Its texts and request code
 * travel in a parcel; the activity that made it does not.
 */
public class AppSettingsDialog implements Parcelable {

    /**
     * When built by the public constructor, context and activity hold the same object.
     */
    public final Context context;
    public final Activity activity;
    public final String rationale;
    public final String title;
    public final String positiveButton;
    public final String negativeButton;
    public final int requestCode;

    public AppSettingsDialog(Activity activity, String rationale, String title,
                             String positiveButton, String negativeButton, int requestCode) {
        this.context = activity;
        this.activity = activity;
        this.rationale = rationale;
        this.title = title;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.requestCode = requestCode;
    }

    private AppSettingsDialog(Parcel in) {
        // Reads in the order writeToParcel writes, so the first string read is rationale.
        // Reordering either side would swap the texts.
        this(null, in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rationale);
        dest.writeString(title);
        dest.writeString(positiveButton);
        dest.writeString(negativeButton);
        dest.writeInt(requestCode);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<AppSettingsDialog> CREATOR = new Creator<AppSettingsDialog>() {
        @Override
        public AppSettingsDialog createFromParcel(Parcel in) {
            return new AppSettingsDialog(in);
        }

        @Override
        public AppSettingsDialog[] newArray(int size) {
            return new AppSettingsDialog[size];
        }
    };
}
