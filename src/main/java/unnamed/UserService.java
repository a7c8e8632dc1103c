/*
 * Wraps the backend's REST endpoints in static methods. Each method builds a call through one
 * lazily created Retrofit interface and hands it to send together with the caller's listener.
 * api() builds that interface once. It adds an OkHttp interceptor that reads the token from
 * TokenStore on every request, and a callback executor that posts each outcome to the main looper.
 * send maps the Retrofit outcome onto the two Listener callbacks and uses ApiErrorParser for
 * non-2xx answers. The interface is shared through a static field that only the synchronized
 * accessor sets.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.pellavia.app.R;
import com.pellavia.app.WindfallApplication;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.ScratchCard;
import com.pellavia.app.models.User;
import com.pellavia.app.models.Withdrawal;
import com.pellavia.app.models.WithdrawalOption;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's REST client. Every call carries the stored token and answers on the main thread:
 * onValue with the body, or onEvent with the server's error detail and HTTP code (code 0 when the
 * server could not be reached).
 */
public class UserService {

    interface Api {
        @GET("games")
        Call<GamesResponse> getGames();

        @POST("games/{taskId}/scratchcards")
        Call<ScratchCard> dealScratchCard(@Path("taskId") String taskId);

        @POST("scratchcards/{cardId}/claim")
        Call<ClaimResult> claim(@Path("cardId") String cardId, @Body Map<String, String> securityCode);

        @GET("user")
        Call<User> getUser();

        @PUT("users/{id}")
        Call<User> updateUser(@Path("id") UUID id, @Body ProfileUpdateRequest request);

        @GET("paymentmethods")
        Call<List<PaymentMethod>> getPaymentMethods();

        @POST("paymentmethods")
        Call<PaymentMethod> addPaymentMethod(@Body PaymentMethod method);

        @PUT("paymentmethods/{id}")
        Call<PaymentMethod> updatePaymentMethod(@Path("id") String id, @Body PaymentMethod method);

        @GET("withdrawaloptions")
        Call<List<WithdrawalOption>> getWithdrawalOptions(@Query("kind") String paymentMethodKind);

        @POST("paymentmethods/{id}/withdrawals")
        Call<WithdrawalOption> submitWithdrawal(@Path("id") String paymentMethodId, @Body WithdrawalOption option);

        /**
         * limit and offset go out as query parameters for paging through the history.
         */
        @GET("withdrawals")
        Call<List<Withdrawal>> getWithdrawals(@Query("limit") int limit, @Query("offset") int offset);

        @GET("credits")
        Call<TotalAmount> getCredits();

        @GET("adconfig")
        Call<AdNetworkConfig> getAdConfiguration();

        @POST("videocompletions")
        Call<Void> sendVideoCompletion(@Body VideoCompletionEvent event);

        @GET
        Call<List<GifImage>> getGifs(@Url String url);
    }

    /**
     * Cached interface, null until the first api() call builds it.
     */
    private static Api api;

    /**
     * synchronized, so two threads arriving first at the same time cannot build two clients. Later
     * calls only return the cached instance.
     */
    static synchronized Api api() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    // The token is read on each request, not when the client is built. Signing in
                    // or out therefore affects the next call without rebuilding anything.
                    String token = TokenStore.loadTokens(WindfallApplication.getInstance()).getToken();
                    // With no stored token the request goes out without an Authorization header.
                    if (token != null) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                }
            }).build();
            // The base URL comes from string resources, and every body is converted by a Gson
            // instance carrying GsonFactory's adapters.
            api = new Retrofit.Builder()
                    .baseUrl(WindfallApplication.getInstance().getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGsonWithAdapters()))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Success and failure callbacks are both posted to the main looper, so
                            // listeners may touch views; each callback gets a new Handler.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    static <T> void send(Call<T> call, final Listener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful means a 2xx code. The body may still be null, as it is for the Void
                // endpoint.
                if (response.isSuccessful()) {
                    listener.onValue(response.body());
                } else {
                    // A non-2xx answer is parsed into details and the HTTP code, and both are
                    // passed to onEvent.
                    ErrorInfo error = ApiErrorParser.parseError(response);
                    listener.onEvent(error.getDetails(), error.getCode());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Reached when no HTTP answer was handled: network errors, and exceptions while
                // building the request or converting the body. These are reported with code 0 and
                // the throwable's message, which may be null.
                listener.onEvent(t.getMessage(), 0);
            }
        });
    }

    public static void getGames(Listener<GamesResponse> listener) {
        send(api().getGames(), listener);
    }

    public static void getScratchCard(String taskId, Listener<ScratchCard> listener) {
        send(api().dealScratchCard(taskId), listener);
    }

    public static void claimReward(String cardId, String securityCode, Listener<ClaimResult> listener) {
        // The security code is sent as a one-entry JSON object under the key securityCode.
        send(api().claim(cardId, Collections.singletonMap("securityCode", securityCode)), listener);
    }

    public static void getUser(Listener<User> listener) {
        send(api().getUser(), listener);
    }

    public static void updateUser(UUID id, ProfileUpdateRequest request, Listener<User> listener) {
        send(api().updateUser(id, request), listener);
    }

    public static void getPaymentMethods(Listener<List<PaymentMethod>> listener) {
        send(api().getPaymentMethods(), listener);
    }

    public static void addPaymentMethod(PaymentMethod method, Listener<PaymentMethod> listener) {
        send(api().addPaymentMethod(method), listener);
    }

    public static void updatePaymentMethod(PaymentMethod method, Listener<PaymentMethod> listener) {
        // The method's own id fills the path, and the whole method object is the body.
        send(api().updatePaymentMethod(method.getId(), method), listener);
    }

    public static void getWithdrawalOptions(PaymentMethod method, Listener<List<WithdrawalOption>> listener) {
        // Only the method's kind is sent, as the kind query parameter.
        send(api().getWithdrawalOptions(method.getKind()), listener);
    }

    /**
     * The option goes out stamped with this installation's id.
     */
    public static void submitWithdrawal(PaymentMethod method, WithdrawalOption option, Listener<WithdrawalOption> listener) {
        // The caller's option object is changed in place, so the device id stays on it after the
        // call.
        option.setDeviceId(DeviceIdProvider.from(WindfallApplication.getInstance()).getId());
        send(api().submitWithdrawal(method.getId(), option), listener);
    }

    public static void getWithdrawalHistory(int limit, int offset, Listener<List<Withdrawal>> listener) {
        send(api().getWithdrawals(limit, offset), listener);
    }

    public static void getCredits(Listener<TotalAmount> listener) {
        send(api().getCredits(), listener);
    }

    public static void getAdConfiguration(Listener<AdNetworkConfig> listener) {
        send(api().getAdConfiguration(), listener);
    }

    /**
     * Any success answers true.
     */
    public static void sendVideoCompletion(VideoCompletionEvent event, final Listener<Boolean> listener) {
        // The caller's listener is wrapped because this endpoint's body is Void. Errors pass
        // through with the same message and code.
        send(api().sendVideoCompletion(event), new Listener<Void>() {
            @Override
            public void onValue(Void value) {
                listener.onValue(true);
            }

            @Override
            public void onEvent(String message, int code) {
                listener.onEvent(message, code);
            }
        });
    }
}
