/*
 * Declares a Retrofit service with RxJava Single results: a PUT that sends a JoinBody and emits a
 * Join, and a GET that sends its first map as separate query parameters and its second map as the
 * single query parameter named params.
 */
package com.liulishuo.canary.retrofit;

import com.liulishuo.canary.data.bean.Canary;
import com.liulishuo.canary.data.bean.Join;
import com.liulishuo.canary.data.bean.JoinBody;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CanaryApi {
	
	@PUT("api/v1/canary/join")
	Single<Join> join(@Body JoinBody body);
	
	@GET("api/v1/canary")
	Single<Canary> fetchCanary(
			@QueryMap Map<String, String> headers,
			@Query("params") Map<String, String> params
	);
	
	public final static class CanaryApiDefaults {
		
		/**
		 * Passes params as null when bit 2 of mask is set; a non-null o always throws instead of
		 * calling the API.
		 */
		public static Single fetchCanary(CanaryApi api, Map headers, Map params, int mask, Object o) {
			if ( o != null ) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchCanary");
			else if ( (mask & 2) != 0 ) params = ((Map)null);
			
			return api.fetchCanary(headers, params);
		}
	}
}
