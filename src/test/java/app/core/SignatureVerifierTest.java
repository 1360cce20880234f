/*
 * Checks that under Robolectric SignatureVerifier.checkSignatureDigest returns false for the test
 * application and leaves checkCounter at 0.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    @Test
    public void testBuildIsNotTheReleaseSignature() {
        assertFalse(SignatureVerifier.checkSignatureDigest(RuntimeEnvironment.getApplication()));
        assertEquals(0, SignatureVerifier.checkCounter);
    }
}
