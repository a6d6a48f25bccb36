package app.galbevo.luckywukong.controllers;

import app.galbevo.luckywukong.entities.GameAccountEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.entities.Result4DEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.entities.TransactionEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's endpoints. Every call carries the session header, the millis/secret pair from
 * Sha1Helper, the agent and the language.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("login")
    Call<TokenValidEntity> login(@Header("Authorization") String header, @Field("username") String username,
                                 @Field("password") String password, @Field("millis") String millis,
                                 @Field("secret") String secret, @Field("agent") String agent, @Field("lang") String lang);

    @GET("token")
    Call<TokenValidEntity> checkToken(@Header("Authorization") String header, @Query("millis") String millis,
                                      @Query("secret") String secret, @Query("agent") String agent, @Query("lang") String lang);

    /**
     * The deposit lists: banks, types and packages.
     */
    @GET("info")
    Call<InfoEntity> userInfo(@Header("Authorization") String header, @Query("millis") String millis,
                              @Query("secret") String secret, @Query("agent") String agent, @Query("lang") String lang);

    /**
     * With withdraw true, the withdraw banks and the last withdraw account as well.
     */
    @GET("info")
    Call<InfoEntity> userInfoWithWithdraw(@Header("Authorization") String header, @Query("withdraw") boolean withdraw,
                                          @Query("millis") String millis, @Query("secret") String secret,
                                          @Query("agent") String agent, @Query("lang") String lang);

    @FormUrlEncoded
    @POST("deposit")
    Call<TokenValidEntity> createDeposit(@Header("Authorization") String header, @Field("amount") String amount,
                                         @Field("date") String date, @Field("type") String type, @Field("bank") String bank,
                                         @Field("value") String value, @Field("image") String image,
                                         @Field("millis") String millis, @Field("secret") String secret,
                                         @Field("agent") String agent, @Field("lang") String lang,
                                         @Field("package") String depositPackage);

    @FormUrlEncoded
    @POST("withdraw")
    Call<TokenValidEntity> createWithdraw(@Header("Authorization") String header, @Field("amount") String amount,
                                          @Field("bank") String bank, @Field("holder") String holder,
                                          @Field("account") String account, @Field("value") String value,
                                          @Field("millis") String millis, @Field("secret") String secret,
                                          @Field("agent") String agent, @Field("lang") String lang);

    /**
     * The games and the notice. With a session, each game also carries the member's account for
     * it and the member's name.
     */
    @GET("games")
    Call<GameAccountEntity> games(@Header("Authorization") String header, @Query("millis") String millis,
                                  @Query("secret") String secret, @Query("agent") String agent, @Query("lang") String lang);

    /**
     * Transactions of one game account; mode is "deposit" or "withdraw".
     */
    @GET("history")
    Call<TransactionEntity> history(@Header("Authorization") String header, @Query("value") String value,
                                    @Query("mode") String mode, @Query("millis") String millis,
                                    @Query("secret") String secret, @Query("agent") String agent, @Query("lang") String lang);

    /**
     * News of one type (NEWS, SYSTEM or EVENTS); an empty type lists them all.
     */
    @GET("news")
    Call<NewsEntity> news(@Header("Authorization") String header, @Query("type") String type,
                          @Query("millis") String millis, @Query("secret") String secret,
                          @Query("agent") String agent, @Query("lang") String lang);

    /**
     * The 4D results of a date as DateHelper.get4DdateChosen writes it.
     */
    @GET("results")
    Call<Result4DEntity> results(@Header("Authorization") String header, @Query("date") String date,
                                 @Query("millis") String millis, @Query("secret") String secret,
                                 @Query("agent") String agent, @Query("lang") String lang);
}
