/*
 * Checks two ways user info reaches the app: a ChannelGroup posted on EventBus, and a direct
 * onUserId request. Both end with RequestUserInfoResultArgs posted on EventBus. setUp collects
 * these into a list after it starts the sign-in services and builds the repository. The
 * ChannelGroup path must also write a user row, which is read back through the database's user
 * DAO. Results arrive later, so every check first polls with SignIn.await.
 */
package com.duowan.yytvmain.user.repository;

import android.app.Application;

import com.duowan.datacore.bizapi.db.BussinessDatabase;
import com.duowan.datacore.bizapi.user.UserInfoEntity;
import com.duowan.datacore.sdkwrapper.common.UserInfoFields;
import com.duowan.datacore.sdkwrapper.common.event.ChannelGroup;
import com.duowan.framework.database.DatabaseManager;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.login.SignIn;
import com.duowan.yytvmain.user.repository.model.RequestUserInfoResultArgs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * User info through UserInfoRepository and UserInfoDataManager: IM answers (ChannelGroup) become
 * RequestUserInfoResultArgs and tb_user_info rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoRepositoryTest {

    private UserInfoRepository repository;
    /**
     * Synchronized because the EventBus subscriber may add from a different thread than the one
     * the assertions read on. JUnit builds a new test instance for each test, so each test starts
     * with an empty list.
     */
    private final List<RequestUserInfoResultArgs> results = Collections.synchronizedList(new ArrayList<RequestUserInfoResultArgs>());

    @Before
    public void setUp() {
        SignIn.startServices();
        repository = new UserInfoRepository();
        // Subscribed after the repository is built and before anything is posted, so no result is
        // missed.
        EventBus.getInstance().observe(RequestUserInfoResultArgs.class).subscribe(results::add);
    }

    @Test
    public void imAnswerIsPostedAndSaved() throws Exception {
        Map<String, byte[]> fields = new HashMap<>();
        // Field values are UTF-8 bytes keyed by field name, the form UserInfoFields takes.
        fields.put("id", "60001".getBytes(StandardCharsets.UTF_8));
        fields.put("nick", "Viewer One".getBytes(StandardCharsets.UTF_8));
        fields.put("custom_logo", "http://img/u.png".getBytes(StandardCharsets.UTF_8));
        fields.put("hd_logo_640", "http://img/u640.png".getBytes(StandardCharsets.UTF_8));
        // The repository picks this ChannelGroup off EventBus and turns its one set of fields into
        // a posted user info.
        EventBus.getInstance().post(new ChannelGroup("21", 0, Collections.singletonList(new UserInfoFields(fields))));
        SignIn.await(() -> !results.isEmpty());

        assertEquals("Viewer One", results.get(0).userInfos.get(0).nickName);
        // With both custom_logo and hd_logo_640 set, getLargestIconUrl returns the hd_logo_640
        // value.
        assertEquals("http://img/u640.png", results.get(0).userInfos.get(0).getLargestIconUrl());
        // The database write can finish after the event is posted, so the row is polled for. Each
        // poll runs the DAO lookup on Schedulers.io() and blocks for its boolean.
        SignIn.await(() -> Observable.fromCallable(() -> {
            UserInfoEntity row = DatabaseManager.getDatabase(BussinessDatabase.class).getUserDao().findById(60001);
            return row != null && "Viewer One".equals(row.nickName);
        }).subscribeOn(Schedulers.io()).blockingFirst());
    }

    @Test
    public void userIdIsAnsweredFromTheStore() throws Exception {
        // A request by id is answered from DataStore's user data, so the first result carries that
        // user's nickname and icon.
        repository.onUserId(50001);
        SignIn.await(() -> !results.isEmpty());
        assertEquals(50001, results.get(0).userInfos.get(0).userId);
        assertEquals("Luna", results.get(0).userInfos.get(0).nickName);
        assertEquals("http://img.store.local/u50001.png", results.get(0).userInfos.get(0).getLargestIconUrl());
    }
}
