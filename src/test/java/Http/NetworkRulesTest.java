/*
 * Checks, through real Model calls against the seeded server, how ResponseTransformer.handleResult
 * turns each reply code into data or an ApiException. It also checks that a 401 clears the stored
 * token. The error helper runs one call to its first item and returns the ApiException thrown on
 * the way. It fails the test if the call succeeds instead.
 */
package Http;

import RequestBean.LoginRequest;
import RequestBean.NormalRequest;
import block.Model;
import com.melrevo.identify.Bean.MyBody;
import com.melrevo.identify.Stand;
import com.melrevo.identify.Utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** The rules every request rests on, through NetWorkManager and Model as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    private static <T> ApiException error(io.reactivex.Observable<Response<T>> call) {
        try {
            call.compose(ResponseTransformer.<T>handleResult()).blockingFirst();
        } catch (ApiException e) {
            return e;
        }
        fail("no error");
        // Never reached, since fail always throws; it only satisfies the compiler's need for a
        // return.
        return null;
    }

    @Test
    public void code200GivesTheData() {
        assertFalse(new Model().getIdentifyTypeList(new MyBody())
                .compose(ResponseTransformer.handleResult()).blockingFirst().isEmpty());
    }

    @Test
    public void otherCodeGivesTheServersMessage() {
        LoginRequest request = new LoginRequest();
        request.phone = "13700000000";
        request.smsCode = "000000";
        ApiException e = error(new Model().yzmLogin(request));
        assertEquals(500, e.getCode());
        assertEquals("验证码错误", e.getDisplayMessage());
    }

    @Test
    public void code401ClearsTheStoredToken() {
        // A token is stored first, so the empty string read afterwards shows that the 401 path
        // cleared it rather than that it was never set.
        SpUtil.getInstance().putString("token", "stale");
        ApiException e = error(new Model().getUserMessage("Bearer stale", new NormalRequest()));
        assertEquals(401, e.getCode());
        assertEquals("", SpUtil.getInstance().getString("token"));
    }
}
