/*
 * Sends real requests through NetworkManager to the backend set up by BackendTestCase and checks
 * the parsed answers. fetch configures one request and passes a callback, then blocks on a latch
 * until onSuccess or onFailed runs. It returns either the raw body or a "failed: " text. The tests
 * feed that text to CommonResponseBO.parses, which fills the success object of the given class or
 * the error object.
 */
package com.pelmevio.product.network;

import android.app.Activity;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.QuickTourResponseBO;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NetworkManagerTest extends BackendTestCase {

    /** Runs one request through NetworkManager and returns what reached the callback. */
    private String fetch(int requestType, String url, Map<String, String> body) throws InterruptedException {
        // fetchJsonData takes an activity, so each call builds and sets one up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous callback can only capture effectively final locals, so it writes its
        // answer into this one-slot array.
        final String[] answer = new String[1];
        // A count of one means whichever callback fires first releases the wait.
        final CountDownLatch done = new CountDownLatch(1);
        NetworkManager networkManager = new NetworkManager();
        networkManager.setRequestType(requestType);
        networkManager.setUrl(url);
        networkManager.setRequestBody(body);
        networkManager.fetchJsonData(activity, new OkHttpResponse() {
            @Override
            public void onFailed(IOException e, int eventType) {
                answer[0] = "failed: " + e;
                done.countDown();
            }

            @Override
            public void onSuccess(String response, int eventType, int callBackId) {
                answer[0] = response;
                done.countDown();
            }
        }, 0);
        // await returns false after 20 seconds with no callback, so a silent request fails the
        // test instead of hanging it.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return answer[0];
    }

    @Test
    public void explainerSlidesComeBackParsed() throws Exception {
        CommonResponseBO parsed = new CommonResponseBO();
        // The key "persona" is appended to the explainer URL; the answer must echo that key and
        // carry three slides.
        parsed.parses(fetch(NetworkManager.TYPE_GET, ApplicationUrls.GET_EXPLAINER_DESCRIPTION + "persona", null),
                QuickTourResponseBO.class);

        QuickTourResponseBO tour = (QuickTourResponseBO) parsed.getSuccesResponse();
        assertEquals("persona", tour.getResponse().getExplainerKey());
        assertEquals(3, tour.getResponse().getListOfSlides().size());
        assertNotNull(tour.getResponse().getListOfSlides().get(0).getDescription());
    }

    @Test
    public void signInWithAWrongPasswordIsRefused() throws Exception {
        Map<String, String> account = new HashMap<>();
        account.put("email", "ann@example.com");
        // Both passwords go through the same get_sha256 call, so the sign-in refusal can only come
        // from the different input text.
        account.put("password", HibeUtil.get_sha256("right password"));
        CommonResponseBO created = new CommonResponseBO();
        // The account is created first and must get an api key, so the later refusal is about the
        // password and not about an unknown email.
        created.parses(fetch(NetworkManager.TYPE_POST, ApplicationUrls.SIGN_UP_API, account), SignupResponseBO.class);
        assertNotNull(((SignupResponseBO) created.getSuccesResponse()).getResponse().getApikey());

        // Only the password entry is replaced; the email stays the same as at sign-up.
        account.put("password", HibeUtil.get_sha256("wrong password"));
        CommonResponseBO parsed = new CommonResponseBO();
        parsed.parses(fetch(NetworkManager.TYPE_POST, ApplicationUrls.SIGN_IN_API, account), SignupResponseBO.class);

        assertEquals("Invalid email or password", parsed.getErrorResponses().getResponse().getMessage());
    }
}
