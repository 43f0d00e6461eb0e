/*
 * Shows the puzzle list. GetQiPuAndList reads the raw text resource as UTF-8 and splits it into
 * lines, and fields 1 and 2 of each '*'-separated line become a numbered row. Tapping a row passes
 * its zero-based position as the "Which" string extra to GameActivity and finishes this activity,
 * so the list and the game replace each other rather than stacking.
 */
package com.cyvotro.chesspractice;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity{
    ListView listView;
    List<String> listArray = new ArrayList<String>();
    String readStr[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        // readStr must be filled before the loop below reads its length.
        GetQiPuAndList();

        listArray = new ArrayList<String>();
        for (int i=0;i<readStr.length;i++){
            String[] detailStr=readStr[i].split("[*]");
            // Rows are numbered from 1 for display, so the first line "x*A*B" shows as "(1)A B",
            // while the position sent on tap stays zero-based.
            listArray.add("("+String.valueOf(i+1)+")" + detailStr[1] + " " +detailStr[2]);
        }

        listView=findViewById(R.id.listView);
        ArrayAdapter adapter=new ArrayAdapter(ListActivity.this, android.R.layout.simple_list_item_activated_1,listArray);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            //Attaches the specified listener to this adapter view so that the listener is notified whenever parent's children are clicked.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String which = String.valueOf(position);
                Intent intent=new Intent();
                intent.setClass(ListActivity.this,GameActivity.class);
                intent.putExtra("Which",which);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Strips a leading U+FEFF byte-order mark, which a UTF-8 text file may begin with; an empty or
     * unmarked string is returned unchanged.
     */
    public String removeChar65279(String inStr){
        String outStr = inStr;
        int length = outStr.length();
        if(length > 0 && outStr.charAt(0) == 65279){
            outStr = outStr.substring(1, length);
        }
        return outStr;
    }

    //按行拆分文本
    public String[] ReadTxtFile(String sourceData){
        // String.split drops trailing empty strings, so the final newline that getString appends
        // adds no blank record.
        return sourceData.split("[\n]");
    }

    /**
     * Reads the stream line by line and rejoins the lines with "\n", so "\r\n" endings become
     * "\n". The reader is closed in finally whether or not reading fails, and an IO error returns
     * whatever text was read up to that point.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try{
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    // Define a function to read the QiPu from the txt. file
    public void GetQiPuAndList(){
        final Resources resources = this.getResources();
        // The stream is handed to getString, which closes it through the reader.
        InputStream inputStream = resources.openRawResource(R.raw.text);
        String text = getString(inputStream);
        readStr=ReadTxtFile(text);
    }
}
