/*
 * Sends one menu request to the restaurant web service and reports the outcome over EventBus
 * instead of returning it. The constructor builds an OkHttp client and a Retrofit service for
 * BaseUrl plus END_URL; each request method then enqueues its call. The shared callback stores the
 * parsed body, or null on any HTTP error, exception or network failure, into the eventObject
 * passed at construction and posts it. Subscribers tell requests apart by that object's request
 * code, and every callback of one instance fills and posts that same object.
 */
package com.quavitec.rmsmenu.ServerConnection.Request;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.quavitec.rmsmenu.EventObjects.EventObject;
import com.quavitec.rmsmenu.ServerConnection.MyApiEndpointInterface;
import com.quavitec.rmsmenu.ServerConnection.Response.ResponseObject;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerRequestManager {

    /**
     * Request codes 1 to 4, one for each endpoint.
     */
    public static final int TEST_DATABASE_REQUESTCODE=1;
    public static final int GET_GROUPS_REQUESTCODE=2;
    public static final int GET_ITEMS_REQUESTCODE=3;
    public static final int GET_SETUPIMAGES_REQUESTCODE=4;

    /**
     * The type and year sent with every request.
     */
    public static final String TYPE="1";

    /**
     * Returns the device calendar's current year as a decimal string, read again on each call.
     */
    public static String CurrentYear(){
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    int RequestCode;
    EventObject eventObject;
    FragmentActivity activity;
    MyApiEndpointInterface apiService;
    Context mContext;
    Retrofit retrofit;

    public static String BASE_URL="http://menu.restaurant.example";
    public static String END_URL="/RestaurantWebService/Service.svc/";
    public static String Server_URL=BASE_URL+END_URL;

    public ServerRequestManager(FragmentActivity activity, EventObject eventObject,
                                Context mContext,String BaseUrl) {
        this.activity=activity;
        this.RequestCode=eventObject.getRequestCode();
        this.eventObject=eventObject;
        this.mContext=mContext;
        // Server_URL is static, so each new instance overwrites it for the whole process;
        // END_URL's trailing slash also meets Retrofit's rule that a base URL end in a slash.
        Server_URL=BaseUrl+END_URL;
        HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies along with headers.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client=new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60,TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor).build();
        // If the builder throws, for example on a malformed BaseUrl, apiService stays null, and
        // the request methods below answer with a null response.
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Server_URL).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            apiService = retrofit.create(MyApiEndpointInterface.class);
        }catch (Exception exception){
            Log.e("EXCEPTION",exception.getMessage());
        }

    }

    public void testServer(String type,String year,String activityNumber,String branchNumber){
        // Only the first three arguments are sent. branchNumber is not used here.
        if(apiService==null){new ResponseCallBacks().onFailure(null,null);return;}
        apiService.testServer(type,year,activityNumber).enqueue(new ResponseCallBacks());
    }

    public void getGroups(String type,String year,String activityNumber,String branchNumber){
        // Without a service, the failure callback runs at once on the caller's thread, so the null
        // response is posted before this method returns, whereas enqueued calls answer later.
        if(apiService==null){new ResponseCallBacks().onFailure(null,null);return;}
        apiService.getGroups(type,year,activityNumber,branchNumber).enqueue(new ResponseCallBacks());
    }

    public void getItems(String type,String year,String activityNumber,String branchNumber){
        if(apiService==null){new ResponseCallBacks().onFailure(null,null);return;}
        apiService.getItems(type,year,activityNumber,branchNumber).enqueue(new ResponseCallBacks());
    }

    public void getSetupImages(String type,String year,String activityNumber,String branchNumber){
        if(apiService==null){new ResponseCallBacks().onFailure(null,null);return;}
        apiService.getSetupImages(type,year,activityNumber,branchNumber).enqueue(new ResponseCallBacks());
    }


    private class ResponseCallBacks implements Callback<ResponseObject> {

        int ImageIndex=0;
        String CategoryId;

        public ResponseCallBacks(){}
        public ResponseCallBacks (int ImageIndex){
            this.ImageIndex=ImageIndex;
        }
        public ResponseCallBacks(String CategoryId) {
            this.CategoryId=CategoryId;
        }

        @Override
        public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
            try {
                // isSuccessful covers status codes 200 to 299; the body may still be null there,
                // and that null is passed on as is.
                if(response.isSuccessful())
                {
                    Log.e("RESPONSE",response.message());
                    HandleResponse(response.body());
                }
                else
                    HandleResponse(null);
            }catch (Exception e){
                // An exception while reading the response is reported like a failed request, with
                // a null body.
                HandleResponse(null);
            }
        }

        @Override
        public void onFailure(Call<ResponseObject> call, Throwable t) {
            HandleResponse(null);
        }

        private void HandleResponse(ResponseObject object){
                // The response replaces whatever the object held before, and the object itself is
                // what subscribers receive.
                eventObject.setResponseObject(object);
                EventBus.getDefault().post(eventObject);
        }
    }

}
