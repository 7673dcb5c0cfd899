/*
 * Values go out as text inside node elements and come back as strings, so types other than String
 * do not survive the round trip.
 */
package com.braveren.coloringlib.utils;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Saves a list of values as files/<name>.xml, one <node> element each, and reads it back.
 */
public class XMLMonk {
    public void writeXML(Context context, String name, String rootName, ArrayList nodes) {
        // A null rootName falls back to "nodes"; readXML ignores the root's name either way.
        String root = rootName == null ? "nodes" : rootName;
        // MODE_PRIVATE replaces any earlier file of that name.
        try (FileOutputStream out = context.openFileOutput(name + ".xml", Context.MODE_PRIVATE)) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", true);
            xml.startTag(null, root);
            for (Object node : nodes) {
                // String.valueOf writes a null value as the text "null".
                xml.startTag(null, "node").text(String.valueOf(node)).endTag(null, "node");
            }
            xml.endTag(null, root);
            xml.endDocument();
        } catch (IOException e) {
            // The error is only printed; the caller is not told that the write failed.
            e.printStackTrace();
        }
    }

    /** The values, or null when there is no such file or it can't be read. */
    public ArrayList<String> readXML(Context context, String name) {
        File file = new File(context.getFilesDir(), name + ".xml");
        if (!file.exists()) {
            return null;
        }
        ArrayList<String> nodes = new ArrayList<>();
        try (FileInputStream in = new FileInputStream(file)) {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(in, "UTF-8");
            for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                if (e == XmlPullParser.START_TAG && xml.getName().equals("node")) {
                    // nextText returns the element's text, which is empty for an empty node, and
                    // moves to its end tag.
                    nodes.add(xml.nextText());
                }
            }
            return nodes;
        } catch (Exception e) {
            // Any parse or read error gives null, just as a missing file does.
            return null;
        }
    }
}
