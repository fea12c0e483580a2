/*
 * Wraps the UMP ConsentInformation of one activity. gatherConsent refreshes the stored consent
 * status and then shows the form if UMP asks for one; whichever path ends the flow, the listener
 * is called once. canRequestAds and isPrivacyOptionsRequired only read the stored status, so call
 * them after gathering completes to see its result.
 */
package melnovan.gujarati.abcdforkids;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent for ads through the User Messaging Platform.
 */
public class GoogleMobileAdsConsentManager {

    /**
     * Told once gathering ends, with the error that stopped it or null.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private final Activity activity;
    private final ConsentInformation consentInformation;

    public GoogleMobileAdsConsentManager(Activity activity) {
        this.activity = activity;
        // Fetched once here, so every method of this instance reads the same ConsentInformation.
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Updates the consent information, then loads and shows the consent form if one is required.
     */
    public void gatherConsent(OnConsentGatheringCompleteListener listener) {
        // Built with no options set, so the request carries no debug settings and no under-age tag
        // of its own.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The success callback chains into loading the form, and the failure callback goes
        // straight to the listener. The form callback passes null when nothing failed, so the
        // listener gets null on success or the FormError from whichever step stopped the flow.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> listener.consentGatheringComplete(formError)),
                requestError -> listener.consentGatheringComplete(requestError));
    }
}
