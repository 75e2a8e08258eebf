/*
 * Holds one shared Retrofit setup whose HTTP client gives up after five seconds on connect, write
 * and read, and sends requests through the ApiDescribe interface it creates. Callers reach the
 * single instance through get(), then call load, upload or downloadSync with a router path and
 * parameter maps. Each of these methods replaces null maps with empty ones and builds the final
 * URL with getQuesysUrl. The upload methods also turn file paths into multipart parts. All of them
 * share the retrofit and apiDescribe fields set up in the private constructor.
 */
package com.alvalin.common.network.engine;

import android.text.TextUtils;

import com.alvalin.common.GlobalConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;


import io.reactivex.Flowable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统一管理的retro对象，通过ApiDescribe生成请求
 * 单例
 */
public class ShortTimeoutNetworkConfig {
    /**
     * The base URL given to Retrofit is whatever GlobalConfig.server returns for this literal.
     */
    private static final String HOST=GlobalConfig.server("https://mobile.api.example/");
    /**
     * In seconds. The constructor applies it to the connect, write and read timeouts alike.
     */
    public static final int DEFAULT_TIMEOUT = 5;
    /**
     * Created in the constructor. Each request method re-creates it from retrofit if it is null,
     * while getApi returns it as is.
     */
    private ApiDescribe apiDescribe;
    private Retrofit retrofit;
    // holder 模式的懒加载单例
    private static class ConfigHolder{
        /**
         * Under JVM class-initialisation rules, the instance is built once, on the first get()
         * call, without explicit locking.
         */
        private static final ShortTimeoutNetworkConfig config=new ShortTimeoutNetworkConfig();
    }
    public static ShortTimeoutNetworkConfig get(){
        return ConfigHolder.config;
    }

    /**
     * The file is sent under the form field named fileMeta, with its real file name and the media
     * type multipart/form-data.
     */
    private MultipartBody.Part getMulBodyPart(File file, String fileMeta) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //使用实际的文件名
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(fileMeta, file.getName(), requestFile);
        return filePart;
    }
    /**
     * Returns null for a null or empty list. Paths whose files do not exist are skipped, so an
     * empty map can come back. Keys are the paths, so a repeated path yields a single part.
     */
    private HashMap<String, MultipartBody.Part> getMulBodyParts(List<String> paths, String fileMeta) {
        if (paths == null || paths.isEmpty()) {
            return null;
        }
        HashMap<String, MultipartBody.Part> mulBodyParts = new HashMap<>();
        for (String path : paths) {
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            MultipartBody.Part part = getMulBodyPart(file, fileMeta);
            mulBodyParts.put(path, part);
        }
        return mulBodyParts;
    }
    private String getQuesysUrl(String router,HashMap<String,String> quesyMap){
        //拼接url
        if(quesyMap!=null&&!quesyMap.isEmpty()){
            // A "?" is added only when absent; a router that already has a query gets an "&"
            // before its new pairs, e.g. "x?a=1" plus {b:2} becomes "x?a=1&b=2".
            if(!router.contains("?")){
                router=router+"?";
            }else if(!router.endsWith("?")&&!router.endsWith("&")){
                router=router+"&";
            }
            // Pairs come out in HashMap iteration order, so their order in the URL is not fixed.
            StringBuffer sb=new StringBuffer();
            Iterator<String> iterator=quesyMap.keySet().iterator();
            while(iterator.hasNext()){
                String key=iterator.next();
                // Stays empty if encoding throws. Only values are encoded and keys are appended
                // unchanged; for example {q:"a b"} gives "q=a+b".
                String value="";
                try {
                    value= URLEncoder.encode(quesyMap.get(key),"UTF-8");
                    
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sb.append(key).append("=").append(value);
                // The separator goes only between pairs, so no "&" trails the URL.
                if(iterator.hasNext()){
                    sb.append("&");
                }
            }
            router+=sb.toString();
        }
        return router;
    }

    /**
     * 用同步的方式下载文件
     */
    public Call<ResponseBody> downloadSync(String router,HashMap<String,String> paramsMap) {
        // Returns the Call without running it. The caller decides when to execute it
        // synchronously, for example with execute().
        if(apiDescribe==null){
            apiDescribe=retrofit.create(ApiDescribe.class);
        }

        Call<ResponseBody> bodyCall = apiDescribe.callDownload(paramsMap,router);
        return bodyCall;
    }

    /**
     * 对外提供的api服务
     */
    public ApiDescribe getApi(){
        return apiDescribe;
    }
    /**
     * 真正的加载函数
     */
    public Flowable<Response<ResponseBody>> load(String router,HashMap<String,String> paramsMap,HashMap<String,String> quesyParamsMap){
        // Empty maps let getQuesysUrl return the router untouched and keep ApiDescribe from
        // receiving null.
        if(paramsMap==null){
            paramsMap=new HashMap<>();
        }
        if(quesyParamsMap==null){
            quesyParamsMap=new HashMap<>();
        }
        if(apiDescribe==null){
            //构建请求
            apiDescribe=retrofit.create(ApiDescribe.class);
        }
        String url=getQuesysUrl(router,quesyParamsMap);
        return apiDescribe.load(paramsMap,url);
    }

    /**
     * Same steps as the three-argument load, except that tag is also passed to ApiDescribe.load.
     */
    public Flowable<Response<ResponseBody>> load(String router,HashMap<String,String> paramsMap,HashMap<String,String> quesyParamsMap,Object tag){
        if(paramsMap==null){
            paramsMap=new HashMap<>();
        }
        if(quesyParamsMap==null){
            quesyParamsMap=new HashMap<>();
        }
        if(apiDescribe==null){
            //构建请求
            apiDescribe=retrofit.create(ApiDescribe.class);
        }
        String url=getQuesysUrl(router,quesyParamsMap);
        return apiDescribe.load(paramsMap,url,tag);
    }

    /**
     * 上传一个文件
     */
    public  Flowable<Response<ResponseBody>> upload(String router, String fileMeta, HashMap<String, String> paramsMap, HashMap<String, String> quesyParamsMap, String path) {
        // Returns null rather than a Flowable when the path is empty or the file is missing, so
        // callers must check for null before subscribing.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        if (quesyParamsMap == null) {
            quesyParamsMap = new HashMap<>();
        }
        String url = getQuesysUrl(router, quesyParamsMap);

        if(apiDescribe==null){
            //构建请求
            apiDescribe = retrofit.create(ApiDescribe.class);
        }
        MultipartBody.Part part = getMulBodyPart(file, fileMeta);
        return apiDescribe.upload(paramsMap, url, part);
    }

    /**
     * 上传一个文件列表
     */
    public  Flowable<Response<ResponseBody>> upload(String router, String fileMeta, HashMap<String, String> paramsMap, HashMap<String, String> quesyParamsMap, List<String> path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        // A null or empty result means none of the paths pointed to an existing file, and the
        // method then returns null without making a request.
        HashMap<String, MultipartBody.Part> mulBodyParts = getMulBodyParts(path, fileMeta);
        if (mulBodyParts == null || mulBodyParts.isEmpty()) {
            return null;
        }
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        if (quesyParamsMap == null) {
            quesyParamsMap = new HashMap<>();
        }
        String url = getQuesysUrl(router, quesyParamsMap);
        if(apiDescribe==null){
            //构建请求
            apiDescribe = retrofit.create(ApiDescribe.class);
        }
        return apiDescribe.upload(paramsMap, url, mulBodyParts);
    }
    private ShortTimeoutNetworkConfig(){
        // retryOnConnectionFailure lets OkHttp retry a failed connection attempt. Each phase is
        // still bounded by DEFAULT_TIMEOUT.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // The Gson instance parses dates in this pattern, accepts lenient JSON and leaves HTML
        // characters unescaped.
        Gson gson =new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")

                .disableHtmlEscaping()//不转义html字符
                .setLenient()
                .create();
        // The RxJava2 adapter lets ApiDescribe methods return Flowable, and the Gson converter
        // handles bodies with the Gson built above.
        retrofit=new Retrofit.Builder()
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(HOST)
                .build();
        apiDescribe=retrofit.create(ApiDescribe.class);
    }
}
