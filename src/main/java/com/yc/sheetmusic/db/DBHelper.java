/*
 * Reads and writes favourites kept in the local history table opened through DBManager. Each row
 * stores an entry's id in pid, its name in title, its description in content and its image links
 * as JSON array text in img; save writes that array with Gson and getCollect parses it back with
 * JSONArray. save calls query first, so this path stores an id at most once. delete removes rows
 * by pid, and close must be called when the owner is finished with the handle.
 */
package com.yc.sheetmusic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.yc.basis.utils.Toaster;
import com.yc.sheetmusic.entity.OneDataEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 查询
 */
public class DBHelper {

    /**
     * Opened once in the constructor and shared by every method, including insert and delete,
     * until close.
     */
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        DBManager dbHelper = new DBManager(context);
        db = dbHelper.getReadableDatabase();
    }

    /**
     * 获取数据
     */
    public List<OneDataEntity> getCollect(){
        List<OneDataEntity> all_history = new ArrayList<>();
        try {
            String sql = "select * from history order by id";
            Cursor cursor = db.rawQuery(sql, null);
            // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
            // returned.
            if(cursor.moveToFirst()){
                do{
                    OneDataEntity entity = new OneDataEntity();
                    entity.id=(cursor.getString(cursor.getColumnIndex("pid")));
                    entity.name=(cursor.getString(cursor.getColumnIndex("title")));
                    entity.desc=(cursor.getString(cursor.getColumnIndex("content")));
                    JSONArray array = new JSONArray(cursor.getString(cursor.getColumnIndex("img")));
                    for (int i=0;i<array.length();i++){
                        entity.list.add(array.getString(i));
                    }
                    all_history.add(entity);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            Toaster.toast("查询历史数据错误");
        }
        return all_history;
    }

    /**
     * 查询当前id是否存在
     */
    public boolean query(String uid) {
        String sql = "SELECT * FROM history where pid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(uid)});
        if (cursor.moveToFirst()){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 数据库中已经存在当前id,就不保存了
     */
    public boolean save(OneDataEntity entity) {
        // An id that is already saved counts as success, so a repeated tap returns true without
        // inserting a second row.
        if (query(entity.id)) return true;
        ContentValues values = new ContentValues();
        values.put("title", entity.name);
        values.put("img", new Gson().toJson(entity.list));
        values.put("content", entity.desc);
        values.put("pid", entity.id);
        // insert returns the new row id, or -1 on failure, so k > 0 means a row was added.
        long k = db.insert("history", null, values);
        return k > 0;
    }

    /**
     * 删除
     */
    public void delete(String id) {
        String sql = "delete from history  where pid=?";
        db.execSQL(sql, new Object[]{String.valueOf(id)});
    }

    public void close() {
        if (db != null) db.close();
    }
}
