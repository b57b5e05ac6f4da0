/*
 * Maps annotated Java objects to and from XML by reflection. For each class, generateWatches
 * builds and caches a map from tag names to watch objects holding the field, converter, order and
 * type; attribute keys carry a prefix, special keys stand for text and unmatched children, and
 * nested PathWatch maps model wrapper elements. Reading drives an XmlPullParser through
 * deserializeElement, which looks up each attribute and child tag in that map, converts the value
 * and stores it, recursing for complex types and paths. Writing walks the same map in order
 * through serializeElement and writeXML, building attributes and content separately before
 * wrapping them in one element.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper;

import com.google.common.xml.XmlEscapers;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.AnyElement;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.Attribute;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.Element;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.Fragment;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.IgnoreInvalid;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.Path;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.Root;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.Text;
import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations.TypeMapping;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only the root class; all mapping metadata lives in the static cache, and each call builds
 * its own parser or output buffer.
 */
public class Serializer<RootClass extends Serializable> implements ie.renvalix.android.core.serialization.Serializer<RootClass> {
    /**
     * Shared by all instances, keyed by mapped class, filled on first use of a class and never
     * cleared, so later lookups return the same watch map objects.
     */
    private static final Map<Class<? extends Serializable>, Map<String, XMLWatch>> watchCache = new HashMap<>();
    /**
     * Reserved watch-map keys for the AnyElement field and the Text field; the '>' characters keep
     * them apart from any tag name read from XML, since XML names cannot contain that character.
     */
    public static final String ANY_NODE_ID = ">>ANY<<";
    public static final String TEXT_NODE_ID = ">>TEXT<<";
    private final Class<RootClass> rootClass;

    public Serializer(Class<RootClass> rootClass) {
        this.rootClass = rootClass;
    }

    /**
     * Needs a no-argument constructor on the root class. The parser is namespace-aware, so names
     * the watches see are local names without prefixes. Parse and conversion failures are rethrown
     * as XMLParsingException carrying the source XML and the partly filled root object;
     * instantiation and access failures become a plain Exception.
     */
    public RootClass deserialize(String xml) throws Exception {
        RootClass rootClassInstance = null;
        try {
            rootClassInstance = rootClass.newInstance();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            deserializeElement(rootClassInstance, parser, null);
        } catch (XMLParsingException e) {
            throw new XMLParsingException(xml, rootClassInstance, e);
        } catch (XmlPullParserException e) {
            throw new XMLParsingException(xml, rootClassInstance, e);
        } catch (IOException e) {
            throw new XMLParsingException(xml, rootClassInstance, e);
        } catch (TypeConverter.ParsingException e) {
            throw new XMLParsingException(xml, rootClassInstance, e);
        } catch (InstantiationException e) {
            throw new Exception("XML serializer threw an exception", e);
        } catch (IllegalAccessException e) {
            throw new Exception("XML serializer threw an exception", e);
        }
        return rootClassInstance;
    }

    /**
     * The root element name comes from the Root annotation on the root class, and its fields are
     * looked up through the declared root class; nested values use their runtime class instead
     * (see writeXML).
     */
    public String serialize(RootClass rootClassInstance) throws Exception {
        StringBuilder xml = new StringBuilder();
        try {
            serializeElement(xml, rootClassInstance, null, rootClass.getAnnotation(Root.class).name(), rootClass);
        } catch (TypeConverter.PrintingException e) {
            throw new XMLPrintingException(rootClassInstance, xml.toString(), e);
        } catch (IllegalAccessException e) {
            throw new XMLPrintingException(rootClassInstance, xml.toString(), e);
        }
        return xml.toString();
    }

    /**
     * Fills target from the element at or after the parser's position and returns with the parser
     * on that element's END_TAG (or END_DOCUMENT), which callers rely on before their own
     * parser.next(). Null watches means the target class's cached map; a PathWatch passes its
     * nested map so a wrapper's children land on the same target. seenFields is local to each
     * call, so a repeated array or list field is reset on its first occurrence within this
     * element.
     */
    private void deserializeElement(Object target, XmlPullParser parser, Map<String, XMLWatch> watches) throws XmlPullParserException, IOException, IllegalAccessException, InstantiationException, Exception, TypeConverter.ParsingException {
        if (watches == null) watches = generateWatches(target.getClass());
        int type = parser.getEventType();
        Set<String> seenFields = new HashSet<String>();
        // Skips START_DOCUMENT and any text before the element's start tag.
        while(type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            type = parser.next();
        }
        for(int i = 0; i < parser.getAttributeCount(); i++) {
            // Attribute watches are keyed by the Attribute annotation's class name followed by the
            // attribute name, so an attribute and a child element with the same name never share a
            // key; attributes without a watch are dropped.
            if(watches.containsKey(Attribute.class.getName() + parser.getAttributeName(i))) {
                XMLWatch watch = watches.get(Attribute.class.getName() + parser.getAttributeName(i));
                if(watch instanceof AttributeWatch) {
                    AttributeWatch attWatch = (AttributeWatch) watch;
                    // The raw string is first parsed to the item class, then passed through the
                    // annotation's converter.
                    attWatch.field.set(target, attWatch.converter.convert(convertXMLValueToSimpleType(parser.getAttributeValue(i), attWatch.getFieldDescriptor().itemClass)));
                }
            }
        }
        // Steps past the start tag; the loop then consumes child events until this element's own
        // END_TAG.
        parser.next();
        while(parser.getEventType() != XmlPullParser.END_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            // Each TEXT event overwrites the field, so with mixed content only the last text run
            // remains; the value is parsed to the field's declared type.
            if(parser.getEventType() == XmlPullParser.TEXT && watches.containsKey(TEXT_NODE_ID)) { //Text
                DataWatch textWatch = (DataWatch) watches.get(TEXT_NODE_ID);
                textWatch.field.set(target, convertXMLValueToSimpleType(parser.getText(), textWatch.field.getType()));
            }
            else if(parser.getEventType() == XmlPullParser.START_TAG) { //Subtag starting
                if(watches.containsKey(parser.getName())) { //Tag is a monitored tag
                    XMLWatch watch = watches.get(parser.getName());
                    if(watch instanceof DataWatch) { //Tag is a data tag eg. Element, Attribute

                        DataWatch dataWatch = (DataWatch) watch;
                        FieldDescriptor targetField = dataWatch.getFieldDescriptor();
                        Object assignValue;
                        try {
                            // Fragment watches always take this branch, because generateWatches
                            // gives them String as their concrete type.
                            if(isSimpleType(targetField.itemClass)) { //Simple types eg. string, int
                                if(!(watch instanceof FragmentWatch)) {
                                    // nextText leaves the parser on the child's END_TAG, which the
                                    // parser.next() at the loop end steps past.
                                    Object parsedVal = convertXMLValueToSimpleType(parser.nextText(), targetField.itemClass);
                                    assignValue = dataWatch.converter.convert(parsedVal); //Apply conversion to objects eg. build Locale
                                    // A converter returning null leaves the field as it was; this
                                    // next() stands in for the one at the loop end, which continue
                                    // skips.
                                    if(assignValue == null) {
                                        parser.next();
                                        continue;
                                    }
                                }
                                else { //Fragments
                                    // Reads the whole child, its own tags included, as re-escaped
                                    // XML text; the parser ends on the child's END_TAG.
                                    String fragment = readTagAsFragment(parser, true);
                                    assignValue = dataWatch.converter.convert(fragment);
                                }
                            }
                            else { //Complex field
                                if(dataWatch.converter != null) { //Tag has a converter specified so use it on the contents
                                    // The child XML is parsed twice: once into a fresh itemClass
                                    // instance by a nested Serializer, whose result goes through
                                    // the converter, and again onto the object the converter
                                    // returns, so that object's own annotated fields are filled
                                    // from the same fragment.
                                    String fragment = readTagAsFragment(parser, true);
                                    Serializer recursiveSerializer = new Serializer(targetField.itemClass);
                                    Object parsedVal = recursiveSerializer.deserialize(fragment);
                                    XmlPullParser fragmentParser = XmlPullParserFactory.newInstance().newPullParser();
                                    fragmentParser.setInput(new StringReader(fragment));
                                    assignValue = dataWatch.converter.convert(parsedVal);
                                    deserializeElement(assignValue, fragmentParser, null);

                                } else { //No converter specified so recursively deserialize XML
                                    // Needs a no-argument constructor on the item class, or on the
                                    // concrete type given in the annotation.
                                    assignValue = targetField.itemClass.newInstance();
                                    deserializeElement(assignValue, parser, null);
                                }
                            }
                        } catch (TypeConverter.ParsingException e) {
                            // With IgnoreInvalid, a value that fails to parse or convert is
                            // skipped and the field keeps its earlier value.
                            if(dataWatch.ignoreInvalid) {
                                parser.next();
                                continue;
                            }
                            else throw e;
                        }
                        // SINGLE for a plain field; ARRAY and LIST collect one item per matching
                        // child tag.
                        switch(targetField.structure) {
                            case SINGLE:
                                dataWatch.field.set(target, assignValue); //We have single value so just replace
                                break;
                            case ARRAY:
                                // The first matching child in this element replaces any array
                                // already in the field, such as a default value, with a one-item
                                // array.
                                if(!seenFields.contains(dataWatch.field.getName())) { //Haven't seen this before so start a fresh array
                                    dataWatch.field.set(target, Array.newInstance(dataWatch.field.getType().getComponentType(), 1));
                                    Array.set(dataWatch.field.get(target), 0, assignValue);
                                    seenFields.add(dataWatch.field.getName());
                                }
                                else {
                                    // Each later child copies into an array one longer: for the
                                    // third matching child, items 0 and 1 go into a new length-3
                                    // array and the new value is put at index 2.
                                    Object[] oldVal = (Object[]) dataWatch.field.get(target);
                                    int newSize = oldVal.length + 1;
                                    dataWatch.field.set(target, Array.newInstance(dataWatch.field.getType().getComponentType(), newSize));
                                    for(int j = 0; j < newSize - 1; j++) Array.set(dataWatch.field.get(target), j, oldVal[j]);
                                    Array.set(dataWatch.field.get(target), newSize - 1, assignValue);
                                }
                                break;
                            case LIST:
                                // A fresh ArrayList replaces the field on first sight, so defaults
                                // or values from an earlier parse into the same object are
                                // dropped.
                                if(!seenFields.contains(dataWatch.field.getName())) {
                                    dataWatch.field.set(target, new ArrayList<>());
                                    seenFields.add(dataWatch.field.getName());
                                }
                                ((List)dataWatch.field.get(target)).add(assignValue);
                                break;
                        }
                    }
                    else if(watch instanceof PathWatch) { //Tag is a path, so recurse with the watch list
                        PathWatch pathWatch = (PathWatch) watch;
                        // Same target with the nested map, so fields under this wrapper tag are
                        // set on the current object.
                        deserializeElement(target, parser, pathWatch.watches);
                    }
                }
                else if(watches.containsKey(ANY_NODE_ID)) { //If AnyNodeWatch exists then use this to collect the data into the string map
                    AnyElementWatch watch = (AnyElementWatch) watches.get(ANY_NODE_ID);
                    // Only reached for child tags with no watch of their own. A String value type
                    // stores the child's inner markup, without its own tags, under its tag name;
                    // otherwise the child is parsed into a new instance of the item type. The map
                    // is fetched from the field, not created, so it must already exist.
                    if(watch.getFieldDescriptor().itemClass.isAssignableFrom(String.class)) {
                        Map<String, String> cur = ((Map<String, String>) watch.field.get(target));
                        cur.put(parser.getName(), readTagAsFragment(parser, false));
                    }
                    else {
                        Serializable newObj = (Serializable) watch.getFieldDescriptor().itemClass.newInstance();
                        deserializeElement(newObj, parser, null);
                        Map<String, Object> cur = ((Map<String, Object>) watch.field.get(target));
                        // After the recursive call the parser sits on the child's END_TAG, whose
                        // name is the same tag name.
                        cur.put(parser.getName(), newObj);
                    }
                }
                else { //Ignoring unexpected subtag
                    // Consumes the unknown child through its matching END_TAG so its descendants
                    // are not taken for children of this element.
                    readTagAsFragment(parser, true);
                }
            }
            parser.next();
        }
    }


    /**
     * Expects the parser on a START_TAG and leaves it on the matching END_TAG, counting depth so
     * nested tags of the same name close correctly; END_DOCUMENT also stops it. With withOpening
     * false the outer start and end tags go to throwaway builders: for <a x="1"><b>t</b></a> it
     * returns <b>t</b>, and with true the whole element. Text and attribute values are re-escaped
     * with Guava's escapers.
     */
    private static String readTagAsFragment(XmlPullParser parser, boolean withOpening) throws IOException, XmlPullParserException {
        /**
         * Build sub-xml tree by reading tag name/attributes and all children
         */
        StringBuilder builder = new StringBuilder("");
        int depth = 1;
        int type = parser.getEventType();
        readBackOpeningTagXML(parser, withOpening ? builder : new StringBuilder()); //Record the opening tag
        while(depth > 0 && type != XmlPullParser.END_DOCUMENT) {
            type = parser.next();
            switch(type) {
                case XmlPullParser.START_TAG:
                    depth++;
                    readBackOpeningTagXML(parser, builder);
                    break;
                case XmlPullParser.END_TAG:
                    (withOpening || depth > 1 ? builder : new StringBuilder()).append("</").append(parser.getName()).append(">");
                    depth--;
                    break;
                case XmlPullParser.TEXT:
                    builder.append(XmlEscapers.xmlContentEscaper().escape(parser.getText()));
                    break;
            }

        }
        return builder.toString();
    }
    /**
     * Writes only the parser's name and attributes, so with the namespace-aware parser prefixes
     * and namespace declarations are not reproduced.
     */
    private static String readBackOpeningTagXML(XmlPullParser parser, StringBuilder out) {
        /**
         * Write the opening tag of this XmlPullParser into the given StringBuilder
         */
        out.append("<");
        out.append(parser.getName());
        for(int i=0; i < parser.getAttributeCount(); i++) {
            out.append(String.format(" %s=\"%s\"", parser.getAttributeName(i), XmlEscapers.xmlAttributeEscaper().escape(parser.getAttributeValue(i))));
        }
        out.append(">");
        return parser.getName();
    }

    /**
     * Writes one element named nodeName for target into xml. Attributes collect in headerB and
     * child content in contentB, so attributes land in the start tag wherever they fall in the
     * sorted order. declaredClass picks the watch map when watches is null; PathWatch recursion
     * passes its nested map and the same target, producing a wrapper element. The element is
     * written even as <name></name> when every field is null.
     */
    private void serializeElement(StringBuilder xml, Object target, Map<String, XMLWatch> watches, String nodeName, Class<?> declaredClass) throws IllegalAccessException, TypeConverter.PrintingException {
        StringBuilder headerB = new StringBuilder(""), contentB = new StringBuilder("");

        if (watches == null) watches = generateWatches(declaredClass);

        // Text content is written first, ahead of all child elements.
        if(watches.containsKey(TEXT_NODE_ID) && ((DataWatch) watches.get(TEXT_NODE_ID)).field.get(target) != null) { //Text node
            contentB.append(escapeXMLChars(((DataWatch) watches.get(TEXT_NODE_ID)).field.get(target).toString()));
        }

        List<Map.Entry<String, XMLWatch>> sortedWatches = new ArrayList<>(watches.entrySet());
        // Lower order values come first; watches without an order, including every PathWatch, use
        // Integer.MAX_VALUE, and ties keep HashMap iteration order because Collections.sort is
        // stable.
        Collections.sort(sortedWatches, new Comparator<Map.Entry<String, XMLWatch>>() {
            @Override
            public int compare(Map.Entry<String, XMLWatch> o1, Map.Entry<String, XMLWatch> o2) {
                return o1.getValue().getOrder() - o2.getValue().getOrder();
            }
        });

        for(Map.Entry<String, XMLWatch> watchPair : sortedWatches) {
            if (watchPair.getKey().equals(TEXT_NODE_ID)) continue; //We can ignore this, the text is output before
            XMLWatch curWatcher = watchPair.getValue();
            if (curWatcher instanceof PathWatch) serializeElement(contentB, target, ((PathWatch) curWatcher).watches, watchPair.getKey(), declaredClass); //Recurse
            else if(curWatcher instanceof DataWatch) { //Field
                DataWatch dataWatch = (DataWatch)curWatcher;
                Object curVal = dataWatch.field.get(target);
                // A null field produces neither an attribute nor an element.
                if(curVal == null) continue;
                if(dataWatch instanceof AttributeWatch) { //Attribute
                    AttributeWatch attWatcher = (AttributeWatch) curWatcher;
                    // revert turns the field value back into its XML form, whose toString is
                    // escaped before going into the start tag.
                    headerB.append(String.format(" %s=\"%s\"", attWatcher.rawName, escapeXMLChars(attWatcher.converter.revert(curVal).toString())));
                } else if(dataWatch instanceof AnyElementWatch) {
                    Map<String, ?> vals = (Map) curVal;
                    AnyElementWatch watch = (AnyElementWatch) dataWatch;
                    // Each map entry becomes an element named by its key; entries with null values
                    // are skipped.
                    for(ElementWatch expanded : watch.expand(vals)) { //For each of the expanded watchers, from the map entries
                        if(vals.get(expanded.name) == null) continue;
                        contentB.append(writeXML(expanded, vals.get(expanded.name)));
                    }
                }
                else {
                    contentB.append(writeXML(dataWatch, curVal));
                }
            }
        }
        xml.append(String.format("<%s%s>%s</%s>", nodeName, headerB, contentB, nodeName));
    }

    /**
     * Writes one tag per item: a single value gives one element, an array or list gives a run of
     * sibling elements sharing the tag name, and null items are skipped. Simple items are reverted
     * through the converter and escaped, except fragment output, which is written as-is; complex
     * items recurse with their runtime class, so a subclass's mapped fields are included.
     */
    private String writeXML(DataWatch watcher, Object fieldValue) throws TypeConverter.PrintingException, IllegalAccessException {
        StringBuilder out = new StringBuilder("");
        FieldDescriptor fieldType = watcher.getFieldDescriptor();
        String tagName = watcher.name;
        List<Object> allValues = new ArrayList<>();
        switch (fieldType.structure) {
            case SINGLE:
                allValues.add(fieldValue);
                break;
            case ARRAY:
                // Needs an object array; the resulting view is only read below.
                allValues = Arrays.asList((Object[]) fieldValue);
                break;
            case LIST:
                allValues.addAll((List<?>) fieldValue);
                break;
        }
        for(Object singleValue : allValues) {
            if(singleValue != null) {
                if(isSimpleType(fieldType.itemClass)) {
                    if(watcher instanceof FragmentWatch) {
                        out.append(String.format("<%s>%s</%s>", tagName, watcher.converter.revert(singleValue), tagName));
                    }
                    else {
                        out.append(String.format("<%s>%s</%s>", tagName, escapeXMLChars(watcher.converter.revert(singleValue).toString()), tagName));
                    }
                }
                else { //Recursive write
                    this.serializeElement(out, singleValue, null, watcher.name, singleValue.getClass());
                }
            }
        }
        return out.toString();
    }

    private static String escapeXMLChars(String in) {
        // '&' is replaced first, so entities added by the later replacements are not escaped
        // twice: "<" becomes "&lt;", not "&amp;lt;".
        return in.replaceAll("&", "&amp;").replaceAll("'","&apos;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /**
     * Turns XML text into the value for a simple field. String-compatible targets, empty input and
     * types not listed return the input string unchanged. Enum names are upper-cased first, so
     * "active" maps to ACTIVE; booleans are true only for "true" or "1" in any case, so "yes"
     * gives false. Any parse failure, such as Integer.parseInt("12a"), becomes a ParsingException,
     * which IgnoreInvalid fields can skip.
     */
    private static Object convertXMLValueToSimpleType(String inputVal, Class<?> fieldType) throws TypeConverter.ParsingException {
        Object baseStringVal = inputVal;
        try {
            if(!fieldType.isAssignableFrom(String.class) && !inputVal.isEmpty()) {
                if(fieldType.isAssignableFrom(DateTime.class)) baseStringVal = DateTime.parse(inputVal);
                else if(fieldType.isEnum()) baseStringVal = Enum.valueOf((Class) fieldType, inputVal.toUpperCase());
                else if(fieldType == boolean.class || fieldType == Boolean.class) baseStringVal = (inputVal.equalsIgnoreCase("true") || inputVal.equalsIgnoreCase("1")) ? true : false;
                else if(fieldType == int.class || fieldType == Integer.class) baseStringVal = Integer.parseInt(inputVal);
                else if(fieldType == long.class || fieldType == Long.class) baseStringVal = Long.parseLong(inputVal);
                else if(fieldType == float.class || fieldType == Float.class) baseStringVal = Float.parseFloat(inputVal);
                else if(fieldType == double.class || fieldType == Double.class) baseStringVal = Double.parseDouble(inputVal);
            }
        } catch(java.lang.Exception e) {
            throw new TypeConverter.ParsingException(e);
        }
        return baseStringVal;
    }

    /**
     * Generating the watch structure requires a little work, so generate once per class and cache it
     * @param declaredClass Class whose fields are mapped
     * @return Map of fields contained in this class
     */
    private static Map<String, XMLWatch> generateWatches(Class declaredClass) throws IllegalAccessException {
        // Returns the same map object every time for a class, so watch objects are shared across
        // all serializers.
        if(watchCache.containsKey(declaredClass)) return watchCache.get(declaredClass);

        Map<String, XMLWatch> watched = new HashMap<>();
        // getFields gives public fields including inherited ones; getDeclaredFields adds this
        // class's non-public fields. A public field declared here appears in both lists, and its
        // second pass replaces the first entry under the same key.
        List<Field> publicFields = new ArrayList<>(Arrays.asList(declaredClass.getFields()));
        publicFields.addAll(Arrays.asList(declaredClass.getDeclaredFields()));
        for(Field f : publicFields) {
            Map<String, XMLWatch> targetMap = watched;
            // Path "route/stops" puts the field's watch in
            // watched["route"].watches["stops"].watches under its own tag name, creating each
            // PathWatch once and sharing it with other fields on the same path.
            if(f.isAnnotationPresent(Path.class)) {
                String[] pathParts = f.getAnnotation(Path.class).value().split("/");
                for(String part : pathParts) {
                    PathWatch watchPart = null;
                    if(targetMap.containsKey(part)) watchPart = (PathWatch) targetMap.get(part);
                    else {
                        watchPart = new PathWatch();
                        targetMap.put(part, watchPart);
                    }
                    targetMap = watchPart.watches;
                }
            }
            // Null for fields with none of the mapping annotations, which are then left out.
            DataWatch newWatch = watchFactory(f);

            /**
             * Use the field annotations to determine TypeConverter and tag name
             */
            if(newWatch != null) {
                String tagName = "";
                TypeMapping[] typeMappings = new TypeMapping[0];
                try {
                        // The checks follow the same precedence as watchFactory, so a field with
                        // several annotations gets the watch type and settings of the first match.
                        if (f.isAnnotationPresent(Attribute.class)) {
                            Attribute attAnn = f.getAnnotation(Attribute.class);
                            tagName = Attribute.class.getName() + attAnn.name();
                            newWatch.rawName = attAnn.name();
                            newWatch.converter = attAnn.converter().newInstance();
                            newWatch.order = attAnn.order();
                            // A type other than void overrides the field's item class for parsing
                            // and instantiation.
                            if(attAnn.type() != void.class) newWatch.concrete = attAnn.type();
                        } else if (f.isAnnotationPresent(Fragment.class)) {
                            Fragment frAnn = f.getAnnotation(Fragment.class);
                            tagName = frAnn.container();
                            newWatch.converter = frAnn.converter().newInstance();
                            // A String concrete type makes isSimpleType true, so fragments take
                            // the string path in both directions.
                            newWatch.concrete = String.class;
                        } else if (f.isAnnotationPresent(Element.class)) {
                            Element eleAnn = f.getAnnotation(Element.class);
                            tagName = eleAnn.name();
                            typeMappings = eleAnn.mappings();
                            newWatch.converter = eleAnn.converter().newInstance();
                            newWatch.order = eleAnn.order();
                            if(eleAnn.type() != void.class) newWatch.concrete = eleAnn.type();
                        } else if (f.isAnnotationPresent(Text.class)) {
                            tagName = TEXT_NODE_ID;
                            Text textAnn = f.getAnnotation(Text.class);
                            newWatch.converter = textAnn.converter().newInstance();
                        } else if (f.isAnnotationPresent(AnyElement.class)) {
                            // The map is read and filled on both paths, so other field types are
                            // logged and skipped.
                            if (!Map.class.isAssignableFrom(f.getType())) {

                                BTLog.w(null, AnyElementWatch.class.getCanonicalName(), String.format("AnyElement annotation is only supported on Map<String, String> types, so will be ignored on field %s of type %s", f.getName(), f.getDeclaringClass()));
                                continue;
                            }
                            tagName = ANY_NODE_ID;
                            AnyElement anyAnn = f.getAnnotation(AnyElement.class);
                            newWatch.converter = anyAnn.converter().newInstance();
                            newWatch.concrete = anyAnn.type();
                        }
                        /**
                         * If the tag name was set in one of the above, this is a valid XML element, so save,
                         * otherwise we can ignore this field
                         */
                        if (!tagName.isEmpty()) {
                            newWatch.field = f;
                            newWatch.name = tagName;
                            targetMap.put(newWatch.name, newWatch);
                        }

                        // Each TypeMapping adds a further watch on the same field under another
                        // tag name with its own concrete type, so differently named children can
                        // fill one field; the mapping's converter is set only when it is not the
                        // bare TypeConverter interface.
                        for (TypeMapping type : typeMappings) {
                            DataWatch typedWatch = watchFactory(f);
                            typedWatch.field = f;
                            typedWatch.name = type.name();
                            typedWatch.concrete = type.type();
                            if (type.converter() != TypeConverter.class) typedWatch.converter = type.converter().newInstance();
                            targetMap.put(typedWatch.name, typedWatch);
                        }
                        // Set after the put; the map holds this same object, so the flag still
                        // applies.
                        newWatch.ignoreInvalid = f.isAnnotationPresent(IgnoreInvalid.class);
                        // Needed before field.get or set on non-public fields, which both reading
                        // and writing perform.
                        f.setAccessible(true); //Make sure we can access the field
                } catch (InstantiationException e) {
                    // A converter that cannot be instantiated before the put above leaves the
                    // field unmapped, and the class is still cached without it.
                    BTLog.w(null, "Toy Serializer", "Invalid convertor specified, attribute will not be set: ");
                    e.printStackTrace();
                }
            }
        }
        // Cached even when fields were skipped, so each class is scanned once.
        watchCache.put(declaredClass, watched);
        return watched;
    }
    /**
     * isAssignableFrom(String.class) also accepts supertypes of String such as Object,
     * CharSequence and Serializable, so fields of those types count as simple and are read as
     * text.
     */
    private boolean isSimpleType(Class<?> fieldClass) {
        return fieldClass.isPrimitive() || fieldClass == Boolean.class || fieldClass == Integer.class || fieldClass == Long.class || fieldClass == Float.class || fieldClass == Double.class || fieldClass.isAssignableFrom(String.class) || fieldClass.isAssignableFrom(DateTime.class) || fieldClass.isEnum();
    }
    /**
     * Same precedence as the annotation checks in generateWatches: Attribute, Fragment, Element,
     * Text, then AnyElement.
     */
    private static DataWatch watchFactory(Field src) {
        if(src.isAnnotationPresent(Attribute.class)) return new AttributeWatch();
        else if(src.isAnnotationPresent(Fragment.class)) return new FragmentWatch();
        else if(src.isAnnotationPresent(Element.class)) return new ElementWatch();
        else if(src.isAnnotationPresent(Text.class)) return new DataWatch();
        else if(src.isAnnotationPresent(AnyElement.class)) return new AnyElementWatch();
        return null;
    }
    /**
     * Identity converter: values pass through unchanged in both directions.
     */
    public static class PassThrough<T> implements TypeConverter<T, T> {
        public T convert(T incoming) { return incoming; }
        public T revert(T outing) { return outing; }
    }

    /**
     * When reading, convert receives the value parsed to the item type, the fragment string or the
     * nested parsed object; when writing, revert's result, via toString, is what goes into the
     * XML.
     */
    public interface TypeConverter<TIn, TOut> {
        TOut convert(TIn fromXML) throws ParsingException;
        TIn revert(TOut fromObject) throws PrintingException;

        class ParsingException extends java.lang.Exception {
            public ParsingException(Throwable cause) {
                super(cause);
            }
        }
        class PrintingException extends java.lang.Exception {
            public PrintingException(Throwable cause) {
                super(cause);
            }
        }
    }

    /**
     * Watches are sorted by getOrder when writing.
     */
    private interface XMLWatch {
        int getOrder();
    }
    /**
     * Wrapper element with no field of its own; its nested map uses the same key scheme as the
     * top-level map.
     */
    private static class PathWatch implements XMLWatch {
        public Map<String, XMLWatch> watches = new HashMap<>();
        @Override
        public int getOrder() {
            return Integer.MAX_VALUE;
        }
    }
    /**
     * name is the map key, prefixed for attributes, and rawName the bare attribute name written
     * back out; concrete, when set, overrides the item class taken from the field's type.
     */
    private static class DataWatch implements XMLWatch {
        public TypeConverter converter;
        public Class concrete;
        public Field field;
        public String name;
        public String rawName;
        int order = Integer.MAX_VALUE;

        public boolean ignoreInvalid = false;

        Type getType() {
            return field.getGenericType();
        }

        Class<?> getDeclaredClass() {
            return field.getType();
        }

        /**
         * Example: a List<Stop> field gives LIST with item class Stop, a Stop[] field gives ARRAY
         * with Stop, and a plain field gives SINGLE with its own type, unless concrete replaces
         * the item class.
         */
        public FieldDescriptor getFieldDescriptor() {
            Class<?> outerClass = getDeclaredClass();
            FieldDescriptor.StructureType fieldStructure = FieldDescriptor.StructureType.SINGLE;

            if(outerClass.isArray()) {
                fieldStructure = FieldDescriptor.StructureType.ARRAY;
                outerClass = outerClass.getComponentType();
            }
            else if(outerClass.isAssignableFrom(List.class)) {
                fieldStructure = FieldDescriptor.StructureType.LIST;
                outerClass = (Class<?>) ((ParameterizedType)getType()).getActualTypeArguments()[0];
            }
            FieldDescriptor d = new FieldDescriptor();
            d.itemClass = concrete != null ? concrete : outerClass;
            d.structure = fieldStructure;
            return d;
        }

        @Override
        public int getOrder() {
            return order;
        }
    }

    private static class AttributeWatch extends DataWatch {

    }
    private static class FragmentWatch extends DataWatch {

    }
    private static class ElementWatch extends DataWatch {
    }
    /**
     * Per-entry watch made by AnyElementWatch.expand. getType reports the map's value type while
     * getDeclaredClass still gives the Map field type, so its descriptor is SINGLE with the
     * concrete type or the Map class as item class.
     */
    private static class ExpandedAnyElementWatch extends ElementWatch {
        Class<?> declared;
        Type type;

        @Override
        Type getType() {
            return type;
        }

        @Override
        Class<?> getDeclaredClass() {
            return super.getDeclaredClass();
        }
    }

    private static class AnyElementWatch extends DataWatch {
        List<ElementWatch> expand(Map<String, ?> vals) {
            List<ElementWatch> out = new ArrayList<>();
            // Second generic argument of the field's Map type, for example Stop in Map<String,
            // Stop>.
            Type t = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];
            for(Map.Entry<String, ?> entry : vals.entrySet()) {
                // Each entry gets its own watch named by the entry key and sharing this watch's
                // field, converter and concrete type.
                ExpandedAnyElementWatch exp = new ExpandedAnyElementWatch();
                exp.type = t;
                exp.declared = (Class<?>)t;
                exp.concrete = this.concrete;
                exp.converter = this.converter;
                exp.field = this.field;
                exp.name = entry.getKey();
                out.add(exp);
            }
            return out;
        }
    }

    /**
     * Item class and shape of a field, derived fresh from its watch on each call to
     * getFieldDescriptor.
     */
    private static class FieldDescriptor {
        public Class itemClass;
        public StructureType structure;
        public enum StructureType {
            SINGLE, ARRAY, LIST
        }
    }

    /**
     * Carries the XML and object as they stood when the failure happened, so callers can inspect
     * partial results.
     */
    public abstract static class SerializerException extends Exception {
        protected final String xmlState;
        protected final Serializable objectState;

        public SerializerException(String message, Throwable cause, String xmlState, Serializable objectState) {
            super(message, cause);
            this.xmlState = xmlState;
            this.objectState = objectState;
        }
    }
    /**
     * Raised by serialize; getSource gives the object being written and getCurrentXML the XML
     * built so far.
     */
    public static class XMLPrintingException extends SerializerException {
        public XMLPrintingException(Serializable objectState, String xmlState, Throwable cause) {
            super("There was a problem printing the XML for this object.", cause, xmlState, objectState);
        }

        public Object getSource() {
            return objectState;
        }

        public String getCurrentXML() {
            return xmlState;
        }
    }
    /**
     * Raised by deserialize; getSource gives the input XML and getCurrentObject the partly filled
     * root object, which is null if instantiation itself failed.
     */
    public static class XMLParsingException extends SerializerException {
        public XMLParsingException(String xmlState, Serializable objectState, Throwable cause) {
            super("There was a problem parsing the source XML.", cause, xmlState, objectState);
        }

        public String getSource() {
            return xmlState;
        }

        public Object getCurrentObject() {
            return objectState;
        }
    }
}
