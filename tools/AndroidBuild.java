// Build step run by exec-maven-plugin in generate-sources (see ../shared/BUILD.md):
// unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, rewrites
// classes built against the old support library to AndroidX, rewrites library res where
// Debian's aapt (API 29) rejects it, runs one `aapt package` over the app's and the
// libraries' res (R for every package, target/android/resources.ap_) and writes the
// test_config.properties through which Robolectric finds the compiled resources.
// Usage: java tools/AndroidBuild.java <basedir> <framework-res.apk>

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidBuild {
    /**
     * Namespace URI that rewriteElement uses to recognise android: attributes on layout and
     * drawable elements.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String APP_PACKAGE = "com.milelia.gameplatform";
    // this tree's own R packages besides the app's: one id space
    static final String[] OWN_R_PACKAGES = {"com.calnelor.baselib", "com.calnelor.easeui",
            "com.calnelor.album", "com.calnelor.showpicture", "com.milelia.gameplatform.support"};

    /**
     * Set by main before any other method runs; every path helper resolves against these two.
     */
    static Path base, target;
    /**
     * Framework entries as "type/name" strings (for example "attr/textColor"), filled by
     * loadFrameworkRes; rewriteRes depends on it, so it must be loaded before any res is
     * rewritten.
     */
    static Set<String> frameworkRes = new HashSet<>();
    /**
     * Old internal class names mapped to their AndroidX names; it must be filled before unpack
     * runs, since unjar calls jetifyClass as it copies.
     */
    static Map<String, String> jetifier = new HashMap<>();
    /**
     * Macro name to trimmed body, gathered across all libraries before any rewrite so that one
     * library's res can inline another's macro.
     */
    static Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path frameworkApk = Paths.get(args[1]);
        Path apk = target.resolve("android/resources.ap_");
        List<Path> mainAars = list(target.resolve("aar/main"));
        List<Path> testAars = new ArrayList<>();
        // Test AARs whose file name is also a main AAR are left out, so a shared library is
        // unpacked only once, into classes.
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        for (Path p : list(target.resolve("aar/test"))) {
            if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);
        }
        // Written before the up-to-date check, so the properties file exists even when the rest of
        // the build is skipped.
        writeTestConfig(apk);
        List<Path> inputs = new ArrayList<>(mainAars);
        inputs.addAll(testAars);
        inputs.add(base.resolve("pom.xml"));
        // The pom and this tool count as inputs, so a dependency change or an edit here forces a
        // rebuild.
        inputs.add(base.resolve("tools/AndroidBuild.java"));
        inputs.add(base.resolve("src/main/AndroidManifest.xml"));
        inputs.addAll(walk(base.resolve("src/main/res")));
        if (Files.isDirectory(base.resolve("src/main/assets"))) inputs.addAll(walk(base.resolve("src/main/assets")));
        // Skipping also requires the jetified classes and the generated R sources, since a cleaned
        // classes directory can sit next to a still-fresh resources.ap_.
        if (upToDate(apk, inputs) && Files.exists(target.resolve("classes/androidx"))
                && Files.exists(target.resolve("generated-sources/r"))) {
            System.out.println("android resources up to date");
            return;
        }
        loadJetifierMap();
        loadFrameworkRes(frameworkApk);

        Path resRoot = target.resolve("android/aar-res");
        // Cleared first so res from a library that was dropped since the last run is not passed to
        // aapt.
        deleteTree(resRoot);
        List<String[]> libs = new ArrayList<>(); // {res dir, package, R.txt size}
        for (Path aar : mainAars) {
            String[] lib = unpack(aar, target.resolve("classes"), resRoot);
            if (lib != null) libs.add(lib);
        }
        // resRoot is null here, so no res is copied and unpack returns null; only the classes land
        // in test-classes.
        for (Path aar : testAars) unpack(aar, target.resolve("test-classes"), null);
        // material declares <macro>s that its own res uses: inline them everywhere
        for (String[] lib : libs) collectMacros(Paths.get(lib[0]));
        for (String[] lib : libs) rewriteRes(Paths.get(lib[0]));
        // Sorts by R.txt size, largest first: sizes 5000, 0 and 120 become 5000, 120, 0; this
        // order sets both the -S order and the order of --extra-packages.
        libs.sort((a, b) -> Long.compare(Long.parseLong(b[2]), Long.parseLong(a[2])));

        Path compat = target.resolve("android/compat-res/values");
        Files.createDirectories(compat);
        // Declares android_lStar, the name fixAttr gives to android:lStar when the framework lacks
        // it, so renamed references still resolve.
        Files.write(compat.resolve("attrs.xml"), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + "    <attr name=\"android_lStar\" format=\"float\"/>\n</resources>\n").getBytes(StandardCharsets.UTF_8));

        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        // -m writes R.java into package folders under -J; --auto-add-overlay lets later -S folders
        // add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkApk.toString(), "-J", rDir.toString(), "-F", apk.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            cmd.add("-S");
            cmd.add(base.resolve("src/main/res").toString());
        }
        cmd.add("-S");
        cmd.add(compat.getParent().toString());
        Set<String> packages = new LinkedHashSet<>();
        for (String[] lib : libs) {
            cmd.add("-S");
            cmd.add(lib[0]);
            // A library whose R.txt is empty (size 0) or that shares the app's package gets no
            // extra R class.
            if (Long.parseLong(lib[2]) > 0 && !lib[1].equals(APP_PACKAGE)) packages.add(lib[1]);
        }
        // The LinkedHashSet keeps the size order and drops any own package already named by a
        // library.
        packages.addAll(Arrays.asList(OWN_R_PACKAGES));
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            // Deleting the partial APK keeps the next run's up-to-date check from taking a failed
            // build as fresh.
            Files.deleteIfExists(apk);
            throw new IllegalStateException("aapt failed");
        }
    }

    /**
     * The assets folder is created even when empty, so the path written below exists; the
     * merged-resources entry names only the app's own res folder.
     */
    static void writeTestConfig(Path apk) throws IOException {
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        Path assets = target.resolve("android/assets");
        Files.createDirectories(assets);
        String text = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_resources=" + base.resolve("src/main/res") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n";
        Files.write(dir.resolve("test_config.properties"), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Missing inputs are ignored and equal times count as current: output at 1000 ms with an input
     * at 1001 ms returns false, with an input at 1000 ms returns true.
     */
    static boolean upToDate(Path out, List<Path> inputs) throws IOException {
        if (!Files.exists(out)) return false;
        long t = Files.getLastModifiedTime(out).toMillis();
        for (Path in : inputs) {
            if (Files.exists(in) && Files.getLastModifiedTime(in).toMillis() > t) return false;
        }
        return true;
    }

    /** Unpacks classes.jar and libs/*.jar into classesDir, res/ into resRoot; returns {res, package, R.txt size}. */
    static String[] unpack(Path aar, Path classesDir, Path resRoot) throws IOException {
        // AARs under androidx. or com.google.android.material. are not jetified; all others have
        // every class rewritten.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        boolean jetify = !name.startsWith("androidx.") && !name.startsWith("com.google.android.material.");
        String pkg = null;
        long rSize = 0;
        Path res = resRoot == null ? null : resRoot.resolve(name);
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(zip.getInputStream(e), classesDir, jetify);
                } else if (n.equals("AndroidManifest.xml")) {
                    // The package is read by a regex over the manifest text, not by an XML parser;
                    // without a package attribute pkg stays null and the library is dropped.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(readAll(zip.getInputStream(e)), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    // Size of R.txt as recorded in the zip; main later uses it to order libraries
                    // and to skip empty ones.
                    rSize = e.getSize();
                } else if (res != null && n.startsWith("res/")) {
                    String folder = n.substring(4, n.indexOf('/', 4));
                    Matcher v = Pattern.compile("-v(\\d+)$").matcher(folder);
                    // Folders qualified -v30 or higher are skipped: values-v31 and
                    // values-night-v31 are dropped, values-v28 is copied.
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    Path out = res.resolve(n.substring(4));
                    Files.createDirectories(out.getParent());
                    Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    hasRes = true;
                }
            }
        }
        // Returns null for an AAR without res, which includes every call made with a null resRoot.
        if (!hasRes || pkg == null) return null;
        return new String[]{res.toString(), pkg, Long.toString(rSize)};
    }

    static void unjar(InputStream in, Path dir, boolean jetify) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // The jar manifest and signature files are skipped; other entries are copied, and a
            // later jar overwrites a same-named file from an earlier one.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            byte[] data = readAll(jar);
            if (jetify && n.endsWith(".class")) data = jetifyClass(data);
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            Files.write(out, data);
        }
    }

    static void loadJetifierMap() throws IOException {
        // Uses the first file under target/tools whose path contains jetifier-core; get() throws
        // if there is none.
        Path jar = list(target.resolve("tools")).stream().filter(p -> p.toString().contains("jetifier-core")).findFirst().get();
        String text;
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            text = new String(readAll(zip.getInputStream(zip.getEntry("default.generated.config"))), StandardCharsets.UTF_8);
        }
        // Only the "map" block up to "proGuardMap" is scanned, and only keys beginning with
        // android/ are kept.
        int from = text.indexOf("\"map\": {");
        int to = text.indexOf("\"proGuardMap\"", from);
        Matcher m = Pattern.compile("\"(android/[^\"]+)\": \"([^\"]+)\"").matcher(text.substring(from, to));
        while (m.find()) jetifier.put(m.group(1), m.group(2));
    }

    /**
     * Word characters exclude '$', so in "android/support/v4/app/Fragment$SavedState" only the
     * outer name matches and is mapped, and "$SavedState" is kept after it; a descriptor such as
     * "Landroid/support/v4/app/Fragment;" matches inside its L and ; marks.
     */
    static final Pattern SUPPORT_TYPE = Pattern.compile("android/(support|arch)/[\\w/]+");

    /** Rewrites the Utf8 constants of a class file that name old support-library types. */
    static byte[] jetifyClass(byte[] data) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this quick test can skip class files that name
        // no old types without parsing them.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.contains("android/support/") && !text.contains("android/arch/")) return data;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the magic number, minor version and major version unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool slots run from 1 to count - 1; each entry's tag fixes how many bytes follow, so
        // every entry must be walked to find the next.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use modified UTF-8 with a two-byte length, the same
                    // encoding as a class file's Utf8 entries, so a renamed string gets a new
                    // length.
                    String s = in.readUTF();
                    Matcher m = SUPPORT_TYPE.matcher(s);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        String mapped = jetifier.get(m.group());
                        m.appendReplacement(sb, Matcher.quoteReplacement(mapped != null ? mapped : m.group()));
                    }
                    m.appendTail(sb);
                    out.writeUTF(sb.toString());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and double constants take two pool slots, so the index skips the next
                    // one.
                    i++;
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    throw new IOException("constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to pool entries by index, and no entry is added or
        // removed, so it is copied as is.
        out.write(readAll(in));
        return bytes.toByteArray();
    }

    static void loadFrameworkRes(Path apk) throws Exception {
        // Stderr is merged into the read stream, and the output is read to the end before waitFor;
        // the exit code is not checked.
        Process p = new ProcessBuilder("aapt", "dump", "resources", apk.toString()).redirectErrorStream(true).start();
        // Only spec lines whose flags begin with hex digit 4 to 7 are added to the set.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([\\w.]+): flags=0x[4-7]");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) frameworkRes.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
    }

    static void collectMacros(Path res) throws Exception {
        for (Path f : walk(res)) {
            // Only XML files directly inside a values folder are scanned; for a repeated macro
            // name the last file in sorted order wins.
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(text);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    static final Pattern ANDROID_REF = Pattern.compile("[@?]\\*?android:(?:(\\w+)/)?([\\w.]+)");

    /** True where a value names an android: resource that API 29 lacks. */
    static boolean unknownAndroidRef(String value) {
        // The whole trimmed value must match, so plain values such as "16dp" or text that merely
        // contains a reference return false.
        Matcher m = ANDROID_REF.matcher(value.trim());
        if (!m.matches()) return false;
        String type = m.group(1) != null ? m.group(1) : "attr";
        return !frameworkRes.contains(type + "/" + m.group(2));
    }

    static String inlineMacros(String value) {
        // "@macro/x" is replaced by the stored body of x; an unknown macro name is left exactly as
        // written.
        Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    static void rewriteRes(Path res) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed so rewriteElement can read each attribute's namespace URI.
        f.setNamespaceAware(true);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        for (Path file : walk(res)) {
            if (!file.toString().endsWith(".xml")) continue;
            String folder = file.getParent().getFileName().toString();
            Document doc = f.newDocumentBuilder().parse(file.toFile());
            if (folder.startsWith("values")) rewriteValues(doc);
            rewriteElement(doc.getDocumentElement(), folder.startsWith("layout"));
            // Each file is written back in place over its unpacked copy.
            t.transform(new DOMSource(doc), new StreamResult(file.toFile()));
        }
    }

    static void rewriteValues(Document doc) {
        Element root = doc.getDocumentElement();
        // children returns a snapshot list, so elements can be removed or replaced while this loop
        // runs.
        for (Element e : children(root)) {
            String tag = e.getTagName();
            if (tag.equals("macro")) {
                root.removeChild(e);
            } else if (tag.equals("id")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
            } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
                item.setAttribute("name", e.getAttribute("name"));
                item.setTextContent(e.getTextContent().trim());
                root.replaceChild(item, e);
            } else if (tag.equals("attr")) {
                fixAttr(root, e);
            } else if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(e)) {
                    // Within a styleable only the first attr of each name is kept; later ones are
                    // removed before fixAttr sees them.
                    if (!seen.add(a.getAttribute("name"))) e.removeChild(a);
                    else fixAttr(e, a);
                }
            } else if (tag.equals("style")) {
                for (Element item : children(e)) {
                    String name = item.getAttribute("name");
                    // An item is dropped when it names an android: attr outside the framework set
                    // or its value is an unknown android: reference; kept items get macros
                    // inlined.
                    if ((name.startsWith("android:") && !frameworkRes.contains("attr/" + name.substring(8)))
                            || unknownAndroidRef(item.getTextContent())) {
                        e.removeChild(item);
                    } else {
                        item.setTextContent(inlineMacros(item.getTextContent()));
                    }
                }
                // An unknown android: parent is cleared rather than removing the whole style.
                if (unknownAndroidRef(e.getAttribute("parent"))) e.setAttribute("parent", "");
            } else if (unknownAndroidRef(e.getTextContent())) {
                root.removeChild(e);
            } else if (e.getChildNodes().getLength() == 1 && e.getFirstChild() instanceof Text) {
                e.setTextContent(inlineMacros(e.getTextContent()));
            }
        }
    }

    /**
     * Non-android attrs are left untouched; android:lStar is renamed when the framework lacks it;
     * other unknown android attrs are removed; known ones lose their format.
     */
    static void fixAttr(Element parent, Element attr) {
        String name = attr.getAttribute("name");
        if (!name.startsWith("android:")) return;
        if (name.equals("android:lStar") && !frameworkRes.contains("attr/lStar")) {
            attr.setAttribute("name", "android_lStar");
            attr.removeAttribute("format");
        } else if (!frameworkRes.contains("attr/" + name.substring(8))) {
            parent.removeChild(attr);
        } else {
            attr.removeAttribute("format");
        }
    }

    static void rewriteElement(Element e, boolean layout) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because removing an attribute shifts the indices of the ones after it in
        // the NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String value = inlineMacros(a.getValue());
            if ((ANDROID_NS.equals(a.getNamespaceURI()) && !frameworkRes.contains("attr/" + a.getLocalName()))
                    || unknownAndroidRef(value)) {
                e.removeAttributeNode(a);
                continue;
            }
            // In layout files a reference "@id/title" becomes "@+id/title", so the id is declared
            // where it is used.
            if (layout && value.startsWith("@id/")) value = "@+id/" + value.substring(4);
            a.setValue(value);
        }
        // Recurses into every child element with the same layout flag.
        for (Element c : children(e)) rewriteElement(c, layout);
    }

    /**
     * A copy of the element children, taken before the caller changes the tree.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) out.add((Element) n);
        }
        return out;
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted, so AARs are always processed in the same order; a missing folder gives an
            // empty list.
            return s.sorted().collect(Collectors.toList());
        }
    }

    static List<Path> walk(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(dir)) {
            // Regular files only, sorted, which fixes the order in which macros are collected and
            // files are rewritten.
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes files before the folders that hold them, so each folder is
            // already empty when its turn comes.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        // Stops at the first read that returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
