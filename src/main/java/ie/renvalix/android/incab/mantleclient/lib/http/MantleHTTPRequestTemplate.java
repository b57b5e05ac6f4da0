package ie.renvalix.android.incab.mantleclient.lib.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import ie.renvalix.android.core.incabcontent.UriUtils;
import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.mantleclient.lib.MantleException;
import ie.renvalix.android.incab.mantleclient.lib.settings.SerializationConfig;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * class which encapsulates a request to be made against the Mantle API
 * 
 * @param <TReq>
 *            type of the request (will be serialised by the request serializer)
 * @param <TResp>
 *            type of the response (parsed by the response serializer)
 */
public class MantleHTTPRequestTemplate<TReq, TResp> {
	private Method httpMethod;

	/*
	 * HTTP response code which indicates the request was parsed/accepted and will be processed at a later time.
	 */
	public static final int HTTP_RESPONSE_MQTT_PENDING_RESULT = 202;

	/**
	 * A value of 0 or less adds no Cache-Control header to the request.
	 */
	private int cacheExpiry = 0;

	/**
	 * Converted to milliseconds for Volley's retry policy, so the default of 60 becomes 60000 ms.
	 */
	private int timeout = 60; // timeout in seconds


	private String rootURL;

	/**
	 * Holds the request body. While it is null, no body is serialized and
	 * Volley's default body is used.
	 */
	private TReq requestBody = null;

	private Serializer<TReq> requestSerializer;

	private Serializer<TResp> responseSerializer;

	private String deviceLocale = ""; // accept-language
	
	/**
	 * Merged over the fixed default headers, so an entry here replaces a default such as
	 * Content-Type. A null map is allowed.
	 */
	private Map<String,String> customHeaders = new HashMap<String,String>();
	
	private String pathPattern;
	private Object[] uriParams;
	private Map<String, String> qstringParams;

	private int maxNumRetries = 1;
	private float backoffMultiplier = 1;
	private MantleHTTPCallBacks<TResp> callBacks;
	private boolean errorOnNotModified = false;

	/**
	 * Stays null unless interceptors(...) is called. It is handed to the built request as is.
	 */
	private  AsyncPipeline<Request<? extends Object>> customInterceptors;
	

	/**
	 * create a request and then further configure it with the instance methods
	 */
	public MantleHTTPRequestTemplate() {
	}

	/**
	 * set the body of the request, which will be serialized
	 * from an instance of TReq
	 * @param requestBody request body
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp>  body(TReq requestBody){
		this.requestBody = requestBody;
		// body(null) throws NullPointerException unless a request serializer was set first. A
		// serializer set later with requestSerializer() replaces this default.
		if (requestSerializer == null){
			requestSerializer = new SerializationConfig.Default().getDefaultSerializer((Class<TReq>)requestBody.getClass());
		}
		return this;
	}
	
	public MantleHTTPRequestTemplate<TReq, TResp>  requestSerializer(Serializer<TReq> serialiser){
		this.requestSerializer = serialiser;
		return this;
	}
	public MantleHTTPRequestTemplate<TReq, TResp>  responseSerializer(Serializer<TResp> serialiser){
		this.responseSerializer = serialiser;
		return this;
	}
	
	/**
	 * set the callback handlers for this request
	 * @param callBacks set of callbacks which will be after different stages in the request's life-cycle
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp>  callbacks(MantleHTTPCallBacks<TResp> callBacks){
		this.callBacks = callBacks;
		return this;
	}
	
	
	/**
	 * add query string parameters - these will appended to the URL as ?key=value&key=value etc
	 * (values are URL encoded)
	 * @param qstringParams map of query string (k,v) parameters to be appended to the URL.  
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp>  qstringParams(Map<String, String> qstringParams){
		this.qstringParams = qstringParams;
		return this;
	}
	
	
	/**
	 * create the URL by interpolating the passed parameters into the endpoint path using the URL template.  
	 * @param uriParams parameters to be replaced in the template
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> uriParams(Object... uriParams){
		this.uriParams = uriParams;
		return this;
	}
	
	/**
	 * set the URL path of the endpoint to which the request should be sent.
	 * query string params are added using {@link #qstringParams(Map)} 
	 * and URI template arguments using {@link #uriParams(Object...)}
	 * 
	 * @param pathPattern the path part of the endpoint URL
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> pathPattern(String pathPattern){
		this.pathPattern = pathPattern;
		return this;
	}
	

	/**
	 * set the device locale (To be sent to the server in the "Accept-Language" header).
	 * @param locale the locale (sent as is)
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> deviceLocale(String locale) {
		this.deviceLocale = locale;
		return this;
	}
	
	/**
	 * specify the HTTP method to use (GET/PUT/POST/DELETE)
	 * @param method the {@link Method} to use
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> httpMethod(Method method) {
		this.httpMethod = method;
		return this;
	}
	
	/**
	 * specify the root URL of the mantle endpoint
	 * @param url root URL
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> rootURL(String url) {
		this.rootURL = url;
		return this;
	}
	/**
	 * set the duration in seconds sent as the request's "Cache-Control: max-age".
	 * values of 0 or less send no Cache-Control header.
	 * @param cacheExpiry the max-age in seconds
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp>  cacheExpiry(int cacheExpiry) {
		this.cacheExpiry = cacheExpiry;
		return this;
	}

	/**
	 * sets timeout in seconds - the duration that the caller is willing to wait for a response.
	 * values of 0 or less leave the default retry policy in place.
	 * @param timeout the time to wait for a response
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp>  timeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * set the number of times this operation should be retried
	 * DEFAULT is 1.
	 * @param maxretries the number of times the operation will be retried
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp>  maxNumRetries(int maxretries) {
		this.maxNumRetries = maxretries;
		return this;
	}

	/**
	 * set the value by which retry times should be successively multiplied before requests are re-tried
	 * DEFAULT is 1
	 * @param backoff multiplier 
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> retryBackoffMultiplier(float backoff) {
		this.backoffMultiplier = backoff;
		return this;
	}
	
	/**
	 * add a set of custom headers to the request.
	 * @param customHeaders map of headers to send
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> customHeaders(Map<String,String> customHeaders){
		this.customHeaders = customHeaders;
		return this;
	}	
	
	/**
	 * specify interceptors which will be run before the request is sent
	 * @param tasks the interceptor tasks
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> interceptors(AsyncPipeline.Task<Request<? extends Object>> ... tasks){
		// Each call replaces any earlier interceptors rather than adding to them.
		this.customInterceptors = new AsyncPipeline<Request<? extends Object>>(tasks);
		return this;
	}

	
	/**
	 * treat a "not modified" response as an error
	 * @param errorOnNotModified whether a not modified response is an error
	 * @return this (as builder pattern)
	 */
	public MantleHTTPRequestTemplate<TReq, TResp> errorOnNotModified(boolean errorOnNotModified){
		this.errorOnNotModified = errorOnNotModified;
		return this;
	}
	/**
	 * build the request into a form capable of being added to the queue
	 * @return the populated request
	 * @throws MalformedURLException 
	 */
	PopulatedRequest<TResp> build() throws MalformedURLException, Serializer.Exception {
		// These three are required. Everything else has a default or may be null.
		if (rootURL == null || pathPattern == null || httpMethod == null ){
			throw new IllegalStateException("A root URL, endpoint path and HTTP method are required to build a mantle request");
		}
		String qstring = "";
		// Any non-null map starts the query with '?', even an empty one. Only values are
		// URL-encoded, so {a: "x y"} gives "?a=x+y".
		if (qstringParams != null){
			qstring += "?";
			Iterator<Map.Entry<String,String>> it = qstringParams.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String,String> kv = it.next();
				try {
					qstring += kv.getKey() + "=" + URLEncoder.encode(kv.getValue(), "UTF-8");
				} catch (UnsupportedEncodingException e ) {
					// UTF-8 support is guaranteed by the Java platform, so this is not expected to
					// happen.
					throw new RuntimeException (e);
				}
				if (it.hasNext()){
					qstring += "&";
				}
			}
		}
		String body = null;
		if (requestBody != null){
			try{
				body = requestSerializer.serialize(requestBody);
			}catch (Serializer.Exception e){
				// A serialization failure surfaces as an unchecked RuntimeException wrapping the
				// serializer's exception.
				throw new RuntimeException (e);
			}
		}
		
		// Root and path are joined with no separator, so one of them must supply the '/'. The
		// query string is part of the string passed to UriUtils along with the template
		// parameters.
		URL url = new URL(UriUtils.buildParameterizedURI(rootURL + pathPattern + qstring, uriParams).toString());
		
		return new PopulatedRequest<TResp>(httpMethod, rootURL, url, body, cacheExpiry, timeout, responseSerializer, callBacks, deviceLocale, customHeaders, maxNumRetries, backoffMultiplier, customInterceptors, errorOnNotModified);
	}

	
	/**
	 * possible types of request which can be sent
	 *
	 */
	public enum Method{ 
		POST(Request.Method.POST), 
		GET(Request.Method.GET), 
		PUT(Request.Method.PUT), 
		DELETE(Request.Method.DELETE); 
		
		/**
		 * Volley's integer method code, passed to the Request constructor.
		 */
		final int volleyCode;
		Method(int volleyCode) {this.volleyCode = volleyCode;};
	}
	
	/**
	 * volley-ready request, constructed from an instance of MantleHTTPRequestTemplate, targetted 
	 * at the MantleHTTPClient.
	 *
	 * @param <TResp> response entity type
	 */
	 static class PopulatedRequest<TResp> extends Request<TResp> {

		 private final String body;
		 private final MantleHTTPCallBacks<TResp> callbacks;
		 private final Serializer<TResp> responseSerializer;
		 /**
		  * Filled per request in parseNetworkResponse and handed to onSuccess in deliverResponse.
		  */
		 private final Map<String,String> responseHeaders;
		 private final String root;
		 private final Map<String, String> headers;
		 private final AsyncPipeline<Request<? extends Object>> interceptors;
		 private final boolean errorOnNotModified;
	    
		@Override
		public String getBodyContentType() {
			return "application/json";
		}

		@Override
		protected Response<TResp> parseNetworkResponse(NetworkResponse response) {
			// Renames the Volley worker thread so thread dumps show the URL being parsed. The name
			// stays on the thread after this request.
			Thread.currentThread().setName(String.format("MantleHTTPRequest response handler (%s)", this.getUrl()));
	        try {
	            //headers
	            if (response.headers != null){
	            	Set<String> keys = response.headers.keySet();
	            	for (String key : keys){
	            		responseHeaders.put(key, response.headers.get(key));
	            	}
	            }
	            //body (assumed to be String)
	            String json = new String(
	                    response.data,
	                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
	            // Checked before the 202 handling, so a not-modified response becomes an error
	            // before any callback runs.
	            if (errorOnNotModified && response.notModified){
	            	return Response.error(new VolleyError(response));
	            }
	            // A 202 is reported to onPendingResult and then still parsed and delivered as a
	            // success.
	            if (response.statusCode == HTTP_RESPONSE_MQTT_PENDING_RESULT && callbacks != null){
	        		callbacks.onPendingResult(response.headers, response.statusCode);
	        	}
	        	// Without a response serializer the raw body string is returned, so TResp must
	        	// then be String.
	        	if (responseSerializer != null){
	        		return Response.success(responseSerializer.deserialize(json), HttpHeaderParser.parseCacheHeaders(response));
	        	}else{
	        		return Response.success((TResp)json, HttpHeaderParser.parseCacheHeaders(response));
	        	}
	        } catch (UnsupportedEncodingException e) {
	            return Response.error(new ParseError(e));
	        } catch (Serializer.Exception e){
	        	return Response.error(new VolleyError(e));
	        }
		}
		
		@Override
		protected void deliverResponse(TResp response) {
			// Success delivery is skipped when no callbacks were set.
			if (callbacks != null){
				callbacks.onSuccess(response, responseHeaders); 
			}
		}
		
		public String getRoot() {
			return root;
		}
		 
		 protected PopulatedRequest(MantleHTTPRequestTemplate.Method method, 
				final String root, 
				URL url, 
				String body,
				int cacheExpirySecs, 
				int timeoutSecs,
				Serializer<TResp> responseSerializer,
				final MantleHTTPCallBacks<TResp> callbacks, 
				String deviceLocale,
				Map<String,String> headers,
				int maxNumRetries,
				float backoffMultiplier,
				AsyncPipeline<Request<? extends Object>> requestInterceptors, 
				boolean errorOnNotModified){
			 
	        // Maps Volley errors onto the callbacks; a MantleException from the interceptor pipeline
	        // passes through as it is. Connection loss goes to onNoConnection.
	        // Timeouts and other errors go to onError, and the boolean argument is true only for
	        // 401 and 403 responses.
	        super(method.volleyCode, url.toString(), new Response.ErrorListener() {
	        	@Override
	        	public void onErrorResponse(VolleyError error) {
	        		if (callbacks == null){
	        			return;
	        		}
	        		if (error instanceof MantleException){
	        			callbacks.onError((MantleException) error);
	        		}
	        		else if (error instanceof NoConnectionError){
	        			callbacks.onNoConnection();
	        		}
	        		else if (error instanceof TimeoutError){
	        			callbacks.onError(new MantleException(error.getMessage(), error, false));
	        		}
	        		else {
	        			if (error.networkResponse != null){
	        				callbacks.onError(new MantleException(error.getMessage(), error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN ,error.networkResponse.statusCode));
	        			}else{
	        				callbacks.onError(new MantleException(error.getMessage()));
	        			}
	        		}
	        	}
	        });
	        this.body = body;
	        this.root = root;
	        this.responseSerializer = responseSerializer;
	        this.callbacks = callbacks;
	        this.responseHeaders = new HashMap<String,String>();
	        this.headers = new HashMap<String,String>();
	        //CORS headers
	        this.headers.put("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS");
	        this.headers.put("Access-Control-Allow-Origin", "*");
	        this.headers.put("Access-Control-Allow-Headers", "Content-Type, Authorization, Cache-Control");
	        this.headers.put("Accept", "application/json");
	        this.headers.put("Content-Type", "application/json");
	        
	        // A null or empty locale sends no Accept-Language header.
	        if (deviceLocale != null && !deviceLocale.equals("")){
	        	this.headers.put("Accept-Language",deviceLocale); 
	        }
	         
	        if (cacheExpirySecs > 0){
	        	this.headers.put("Cache-Control", "max-age=" + cacheExpirySecs);
	        }
	        // Without a positive timeout, maxNumRetries and backoffMultiplier are not applied and
	        // Volley's default policy stays. For example, 30 gives an initial 30000 ms timeout.
	        if (timeoutSecs > 0){
	        	this.setRetryPolicy(new DefaultRetryPolicy(timeoutSecs*1000, maxNumRetries,backoffMultiplier));
	        }
	        if (headers != null){
		        this.headers.putAll(headers);
	        }
	        
	        this.interceptors = requestInterceptors;
	        this.errorOnNotModified = errorOnNotModified;
	    }
		
	    /**
	     * get the body of the request
	     */
		@Override
	    public byte[] getBody()  throws AuthFailureError {
	        // A null body falls back to Volley's default body handling.
	        return body != null ? body.getBytes() : super.getBody();
	    }
		
		/**
		 * get headers of the request
		 */
		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			// Returns the live map, not a copy, so interceptors add headers such as Authorization
			// by putting into it.
			return headers;
		}

		AsyncPipeline<Request<? extends Object>> getCustomInterceptors() {
			return interceptors;
		}
	
	 }

	
}
