/*
 * Holds the logged-in user's profile fields, the list of bound TVs and a per-MAC map of blacklist
 * entries. TV lookups match the MAC ignoring case, either alone or together with an exact tvId.
 * Server data comes in three ways: updateFromInfo prunes TVs missing from the new list and then
 * merges by MAC, setTvList replaces the list outright, and updateFunctions and setOnline change
 * matching entries in place. The getters return the live list and map, so a caller's edits change
 * the session directly. reset empties everything except maxTvCount.
 */
package com.obrilor.remotecontrol.user.info;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.protobuf.message.response.BindPushMessage;
import com.obrilor.remotecontrol.model.TvBlackListEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.model.UserUpdateInfo;
import com.obrilor.remotecontrol.model.VersionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserSession {
    private String displayName = "";
    private String userName = "";
    private String userIcon = "";
    private String userId = "";
    private String token;
    private boolean loggedIn = false;
    /**
     * Bound-TV limit read by isTvListFull; reset does not restore this value.
     */
    private int maxTvCount = 5;
    private List<TvInfoEntity> tvList = new ArrayList<>();
    /**
     * Keyed by the MAC string exactly as given; removals and isBlacklisted lookups use exact keys,
     * while TV lookups in this class ignore case.
     */
    private Map<String, TvBlackListEntity> blackListMap = new HashMap<>();

    /**
     * Returns the first TV whose MAC matches ignoring case, or null; tvId plays no part, so two
     * entries with the same MAC resolve to the first.
     */
    private TvInfoEntity findTvByMac(String mac) {
        for (TvInfoEntity tvInfo : tvList) {
            if (tvInfo.getMac().equalsIgnoreCase(mac)) {
                return tvInfo;
            }
        }
        return null;
    }

    /**
     * A match needs both an exact tvId and a case-insensitive MAC.
     */
    private TvInfoEntity findTv(String tvId, String mac) {
        for (TvInfoEntity tvInfo : tvList) {
            if (tvInfo.getTvId().equals(tvId) && tvInfo.getMac().equalsIgnoreCase(mac)) {
                return tvInfo;
            }
        }
        return null;
    }

    private void clearAll() {
        tvList.clear();
        blackListMap.clear();
    }

    /**
     * Keeps only stored TVs whose MAC appears in tvs, and drops the blacklist entry of each
     * removed TV. Example: stored A and B, incoming B and C gives A removed and B kept; C is added
     * later by updateFromInfo. Null or empty input clears both the list and the map.
     */
    private void retainTvs(List<TvInfoEntity> tvs) {
        if (tvs == null || tvs.size() == 0) {
            clearAll();
            return;
        }
        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<TvInfoEntity> iterator = tvList.iterator();
        while (iterator.hasNext()) {
            TvInfoEntity tvInfo = iterator.next();
            boolean hasSame = false;
            for (TvInfoEntity tv : tvs) {
                if (tvInfo.getMac().equalsIgnoreCase(tv.getMac())) {
                    hasSame = true;
                    break;
                }
            }
            if (!hasSame) {
                blackListMap.remove(tvInfo.getMac());
                iterator.remove();
            }
        }
    }

    private void removeBlackList(String mac) {
        blackListMap.remove(mac);
    }

    private void removeTv(String tvId, String mac) {
        Iterator<TvInfoEntity> iterator = tvList.iterator();
        while (iterator.hasNext()) {
            TvInfoEntity tvInfo = iterator.next();
            if (tvInfo != null && tvInfo.getTvId().equals(tvId) && tvInfo.getMac().equalsIgnoreCase(mac)) {
                iterator.remove();
            }
        }
    }

    //设置 登录状态
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    //设置 displayName
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    //设置 用户名
    public void setUserName(String userName) {
        this.userName = userName;
    }

    //设置 token
    public void setToken(String token) {
        this.token = token;
    }

    //更新黑名单
    public void updateBlackLists(List<TvBlackListEntity> blacks) {
        if (blacks == null) {
            return;
        }

        for (TvBlackListEntity b : blacks) {
            if(b != null){
                blackListMap.put(b.getMac(), b);
            }
        }
    }

    /**
     * Configs with no TV matching both tvId and MAC are ignored, and a null function list leaves
     * the TV's current functions unchanged.
     */
    public void updateFunctions(List<VersionConfig> configs) {
        if (configs == null || configs.size() == 0) {
            return;
        }
        for (VersionConfig config : configs) {
            if (config == null) {
                continue;
            }
            TvInfoEntity tv = findTv(config.getTvId(), config.getMac());
            if (tv == null) {
                continue;
            }

            if (config.getFunctions() != null) {
                tv.setFunctions(config.getFunctions());
            }
        }

    }

    //全量更新 电视列表
    public void setTvList(List<TvInfoEntity> tvList) {
        // Null or empty input leaves the current list untouched, whereas updateFromInfo clears it;
        // the given entries are added by reference.
        if (tvList == null || tvList.size() == 0) {
            return;
        }
        this.tvList.clear();
        this.tvList.addAll(tvList);
    }

    //更新电视 online 状态
    public void setOnline(String tvId, String mac, final boolean online) {
        TvInfoEntity tv = findTv(tvId, mac);
        if (tv == null) {
            return;
        }
        tv.setOnline(online);
    }

    //设置用户头像
    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    //设置 userId
    public void setUserId(String userId) {
        this.userId = userId;
    }

    //从服务返回的更新包中更新
    public void updateFromInfo(@NonNull UserUpdateInfo info) {

        // The prune must run before the merge so that dropped TVs are not matched below; an empty
        // server list clears everything and then returns at the next check.
        retainTvs(info.getTvInfos());

        List<TvInfoEntity> newTvList = info.getTvInfos();
        if (newTvList == null || newTvList.size() == 0) {
            return;
        }
        // A new MAC is appended at the end; an existing entry is updated in place, so its online
        // flag and function list are kept because those fields are not copied.
        for (TvInfoEntity newTv : newTvList) {
            TvInfoEntity tv = findTvByMac(newTv.getMac());
            if (tv == null) {
                this.tvList.add(newTv);
            } else {
                tv.setValidEndTime(newTv.getValidEndTime());
                tv.setModel(newTv.getModel());
                tv.setName(newTv.getName());
                tv.setBrand(newTv.getBrand());
                tv.setVersion(newTv.getVersion());
                tv.setValidEndTime(newTv.getValidEndTime());
                tv.setDisplayName(newTv.getDisplayName());
                tv.setChipType(newTv.getChipType());
                // tvId is overwritten, so a TV whose id changed but whose MAC is the same keeps
                // one entry.
                tv.setTvId(newTv.getTvId());
            }
        }
    }

    //判断是否有某项功能
    public boolean hasFunction(String tvId, String mac, String function) {
        TvInfoEntity tv = findTv(tvId, mac);
        if (tv == null) {
            return false;
        }

        // A TV with no function list has no functions, so the result is false.
        List<String> functions = tv.getFunctions();
        if (functions == null || functions.size() <= 0) {
            return false;
        }
        for (String temp : functions) {
            // Blank entries are skipped, and names are compared ignoring case.
            if (!TextUtils.isEmpty(temp)) {
                if (temp.equalsIgnoreCase(function)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inserts at the front only when no entry matches both tvId and MAC; the same MAC with a
     * different tvId is added as a second entry.
     */
    public void addTv(TvInfoEntity tv) {
        if (tv == null) {
            return;
        }
        TvInfoEntity tvItem = findTv(tv.getTvId(), tv.getMac());
        if (tvItem == null) {
            tvList.add(0, tv);
        }
    }

    /**
     * Builds a new entry from the push fields and puts it first; chip type and functions stay
     * unset until a later update fills them.
     */
    public void addTvFromBindPush(@NonNull BindPushMessage bindPush) {
        TvInfoEntity bindTv = findTv(bindPush.getTvId(), bindPush.getMac());
        if (bindTv == null) {
            TvInfoEntity newTv = new TvInfoEntity();
            newTv.setMac(bindPush.getMac());
            newTv.setModel(bindPush.getModel());
            newTv.setName(bindPush.getName());
            newTv.setVersion(bindPush.getVersion());
            newTv.setValidEndTime(bindPush.getValidEndTime());
            newTv.setBrand(bindPush.getBrand());
            newTv.setDisplayName(bindPush.getDisplayName());
            newTv.setTvId(bindPush.getTvId());
            newTv.setOnline(bindPush.isOnline());
            tvList.add(0, newTv);
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public Map<String, TvBlackListEntity> getBlackLists() {
        return blackListMap;
    }

    public List<TvInfoEntity> getTvList() {
        return tvList;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 已绑定电视机投屏最大数量限制
     */
    public boolean isTvListFull() {
        // Example: with the default limit of 5, five bound TVs already count as full.
        return tvList.size() >= this.maxTvCount;
    }

    /**
     * Empty input gives false. The map lookup uses the MAC exactly as given, and package names are
     * compared ignoring case.
     */
    public boolean isBlacklisted(String mac, String packageName) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        TvBlackListEntity blackInfo = blackListMap.get(mac);
        if (blackInfo != null) {
            if (blackInfo.getBlacks() != null) {
                for (String black : blackInfo.getBlacks()) {
                    if (packageName.equalsIgnoreCase(black)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean containsTv(String tvId, String mac) {
        // An empty tvId falls back to a MAC-only lookup.
        return (TextUtils.isEmpty(tvId) ? findTvByMac(mac) : findTv(tvId, mac)) != null;
    }

    public boolean isTvOnline(String tvId, String mac) {
        TvInfoEntity tv = findTv(tvId, mac);
        return tv != null && tv.isOnline();
    }

    //reset
    public void reset() {
        // Profile fields go back to empty strings and token to null, matching their initial
        // values.
        displayName = "";
        userName = "";
        userIcon = "";
        userId = "";
        token = null;
        loggedIn = false;
        clearAll();
    }

    /**
     * The TV is removed only when both tvId and MAC match, but the blacklist entry goes by MAC
     * alone, so it is dropped even when no TV matched.
     */
    public void removeTvAndBlackList(final String tvId, final String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        removeTv(tvId, mac);
        removeBlackList(mac);
    }

    public void setMaxTvCount(final int maxTvCount) {
        this.maxTvCount = maxTvCount;
    }

    public void setAllOffline() {
        // Null entries are skipped; every other TV is marked offline in place.
        for (TvInfoEntity tv : tvList) {
            if (tv != null) {
                tv.setOnline(false);
            }
        }
    }
}
