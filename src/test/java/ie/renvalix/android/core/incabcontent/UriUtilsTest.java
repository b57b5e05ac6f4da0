package ie.renvalix.android.core.incabcontent;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void buildFillsPlaceholdersInOrderAndKeepsTheQuery() {
        assertEquals("content://a.b/Performance/7/x%20y.txt",
                UriUtils.buildParameterizedURI("content://a.b/Performance/#/*", 7, "x y.txt").toString());
        assertEquals("http://127.0.0.1:8080/performance/driver/12?a=x+y*",
                UriUtils.buildParameterizedURI("http://127.0.0.1:8080/performance/driver/#?a=x+y*", 12).toString());
        assertEquals("content://a.b/DriverData",
                UriUtils.buildParameterizedURI("content://a.b/DriverData", (Object[]) null).toString());
        assertEquals("content://a.b/DriverData", UriUtils.buildParameterizedURI("content://a.b/DriverData").toString());
    }

    @Test
    public void extractReturnsTheSegmentsAtPlaceholders() {
        String pattern = "content://a.b/Performance/#/saved/*";
        Uri uri = UriUtils.buildParameterizedURI(pattern, 42, "x y.txt");
        assertEquals(Arrays.asList("42", "x y.txt"), UriUtils.extractParameters(pattern, uri));
    }
}
