package com.duowan.datacore.bizapi.a;

import com.duowan.datacore.bizapi.a.a.Check4UpdateInfo;
import com.duowan.datacore.bizapi.a.a.ForceVersionInfo;

import io.reactivex.br;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.akk;
import retrofit2.http.Url;

public interface UpdateApi {

    br<ForceVersionInfo> forceVersion(Map<String , String> map);

    br<Check4UpdateInfo> check4Update(Map<String , String> map);

    akk<ResponseBody> downloadApk(@Url String url);
}
