/*
 * Robolectric tests of the splash screen's launch paths. Online, the launch opens the quick tour
 * with three slides. Its skip button records the skipped tour under "persona" in the backend store
 * and opens the home screen, whose sign-in and sign-up buttons each start their own screen.
 * Offline, the launch shows a toast and starts no screen.
 */
package com.pelmevio.product.ui.minimvp.splash;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.minimvp.quicktour.QuickTourActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.minimvp.signup.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends BackendTestCase {

    @Test
    public void launchShowsTheTourAndItsSkipLeadsHome() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();

        Intent tour = nextStarted();
        assertEquals(QuickTourActivity.class.getName(), tour.getComponent().getClassName());
        // The extra comes back as a Serializable, so it is cast to List to count the slides; the
        // three here must match the pager's page count checked below.
        assertEquals(3, ((List<?>) tour.getSerializableExtra("listOfSlides")).size());

        QuickTourActivity quickTour = Robolectric.buildActivity(QuickTourActivity.class, tour).setup().get();
        settle();
        ViewPager pager = (ViewPager) quickTour.findViewById(R.id.home_pannels_pager);
        assertEquals(3, pager.getAdapter().getCount());
        ((Button) pager.findViewById(R.id.skip)).performClick();
        settle();

        assertEquals(Collections.singletonList("persona"), backend.store().skippedTours);
        Intent home = nextStarted();
        assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
        HomeMainActivity homeScreen = Robolectric.buildActivity(HomeMainActivity.class, home).setup().get();
        assertEquals("Sign In", text(homeScreen, R.id.btnLogin));
        click(homeScreen, R.id.btnLogin);
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A fresh home screen is built from the same intent, so the sign-up button is checked on
        // its own rather than after the sign-in click.
        homeScreen = Robolectric.buildActivity(HomeMainActivity.class, home).setup().get();
        assertEquals("Sign Up", text(homeScreen, R.id.btnSignup));
        click(homeScreen, R.id.btnSignup);
        assertEquals(SignUpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anOfflineLaunchSaysSoAndStartsNothing() throws Exception {
        // With no active network info, the connectivity service reports no connection, which is
        // the offline case this test covers.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();

        assertEquals("No internet connection. Please connect and try again.", ShadowToast.getTextOfLatestToast());
        // Null means no screen was started after the toast.
        assertNull(nextStarted());
    }
}
