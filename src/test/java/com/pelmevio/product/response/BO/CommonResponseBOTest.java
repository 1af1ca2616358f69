/*
 * Pins how CommonResponseBO.parses sorts an answer by its "result" field. An "error" answer fills
 * only the error object, and a "success" answer fills only the success object of the given class.
 * A body that is not such JSON leaves both null and does not throw.
 */
package com.pelmevio.product.response.BO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonResponseBOTest {

    @Test
    public void errorResultFillsOnlyTheErrorObject() {
        CommonResponseBO parsed = new CommonResponseBO();
        parsed.parses("{\"result\":\"error\",\"response\":{\"message\":\"Invalid email or password\"}}",
                QuickTourResponseBO.class);
        assertEquals("Invalid email or password", parsed.getErrorResponses().getResponse().getMessage());
        assertNull(parsed.getSuccesResponse());
    }

    @Test
    public void successResultFillsOnlyTheSuccessObject() {
        CommonResponseBO parsed = new CommonResponseBO();
        // An empty listOfSlides is enough for a success answer to parse into QuickTourResponseBO.
        parsed.parses("{\"result\":\"success\",\"response\":{\"explainerKey\":\"persona\",\"listOfSlides\":[]}}",
                QuickTourResponseBO.class);
        assertNull(parsed.getErrorResponses());
        assertEquals("persona", ((QuickTourResponseBO) parsed.getSuccesResponse()).getResponse().getExplainerKey());
    }

    @Test
    public void answerWithoutResultFillsNeither() {
        CommonResponseBO parsed = new CommonResponseBO();
        // Only the absence of a result field is shown here; the body is not JSON at all.
        parsed.parses("<html>Bad gateway</html>", QuickTourResponseBO.class);
        assertNull(parsed.getErrorResponses());
        assertNull(parsed.getSuccesResponse());
    }
}
