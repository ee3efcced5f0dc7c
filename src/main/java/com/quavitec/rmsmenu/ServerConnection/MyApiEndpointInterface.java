/*
 * Declares the four GET calls Retrofit turns into HTTP requests against its base URL, each sending
 * its arguments as query parameters and returning a Call that parses the JSON body into a
 * ResponseObject.
 */
package com.quavitec.rmsmenu.ServerConnection;

import com.quavitec.rmsmenu.ServerConnection.Response.ResponseObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyApiEndpointInterface {

    @GET("GetMenuSetup?")
    Call<ResponseObject> getSetupImages(@Query("type") String type,@Query("year") String year,
                                        @Query("activityNumber")String activityNumber,
                                        @Query("branchNumber")String branchNumber);
    /**
     * Sends only type, year and activityNumber, with no branch parameter.
     */
    @GET("TestDatabaseConnection?")
    Call<ResponseObject> testServer(@Query("type") String type,@Query("year") String year,
                                         @Query("activityNumber")String activityNumber);

    /**
     * Type 1, activity 5, branch 2 and a year give a request to GetMenuGroups with type=1, the
     * year, activityNumber=5 and branchNumber=2 as its query string.
     */
    @GET("GetMenuGroups?")
    Call<ResponseObject> getGroups(@Query("type") String type,@Query("year") String year,
                                        @Query("activityNumber")String activityNumber,
                                        @Query("branchNumber")String branchNumber);

    @GET("GetMenuFoods?")
    Call<ResponseObject> getItems(@Query("type") String type,@Query("year") String year,
                                        @Query("activityNumber")String activityNumber,
                                        @Query("branchNumber")String branchNumber);
}
