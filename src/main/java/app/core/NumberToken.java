/*
 * Token that recognises spoken or written numbers, allowing locale-specific sign, digit and
 * decimal-point words looked up in a LocaleRegistry. Each match is normalized to a digit string
 * and counted in a map shared by all instances, and the token's text moves to whichever counted
 * value has the highest count. Other methods turn the current text into digits, numbers or
 * upper-case words.
 */
package app.core;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NumberToken
  extends Token
{
  /**
   * Shared by every instance, mapping a normalized digit string to how often it was matched.
   */
  private static HashMap valueCounts = new HashMap();
  private String numberPattern = "[-+]?[0-9 ]*(\\.|decimal|point)?[0-9 ]+";
  /**
   * Held weakly; once the registry is gone, conversions skip the locale alternatives and use only
   * the built-in English words.
   */
  public WeakReference registryRef;
  
  public NumberToken(LocaleRegistry registry)
  {
    super("NUMBER", "NUMBER".toLowerCase(Locale.US), "");
    numeric = true;
    registryRef = new WeakReference(registry);
    // With no registry tokens the result is ([-+]|minus)?([0-9 ])*(\.|decimal|point)?([0-9 ])+;
    // registry patterns are inserted unescaped, so their regex syntax stays active.
    StringBuilder builder = TextBuilder.newBuilder("([-+]|minus");
    Token minus = registry.getToken("-");
    if (minus != null)
    {
      builder.append('|');
      builder.append(minus.getPattern());
    }
    builder.append(")?");
    builder.append("([0-9 ]");
    int i = 0;
    Token token;
    while (i < 10)
    {
      token = registry.getToken(i + "");
      if (token != null)
      {
        builder.append('|');
        builder.append(token.getPattern());
      }
      i += 1;
    }
    builder.append(")*");
    builder.append("(\\.|decimal|point");
    token = registry.getToken(".");
    if (token != null)
    {
      builder.append('|');
      builder.append(token.getPattern());
    }
    builder.append(")?");
    builder.append("([0-9 ]");
    i = 0;
    while (i < 10)
    {
      token = registry.getToken(i + "");
      if (token != null)
      {
        builder.append('|');
        builder.append(token.getPattern());
      }
      i += 1;
    }
    builder.append(")+");
    setPattern(builder.toString());
  }
  
  private String normalizeDigits(String text)
  {
    text = toDigitString(text.trim());
    int value;
    try
    {
      // The float is truncated and made positive only to test size; the returned text keeps its
      // sign and fraction.
      value = Math.abs((int)Float.parseFloat(text));
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
      value = 0;
    }
    // whole numbers of 100000 and above lose trailing zeros one at a time
    if (!text.contains("."))
    {
      // Example: "1000000" becomes "100000" (still 100000 or more) and then "10000", where the
      // loop stops. A parse failure sets value to 0, which also ends the loop.
      while ((value >= 100000) && (text.endsWith("0")))
      {
        text = text.substring(0, text.length() - 1);
        try
        {
          value = Math.abs((int)Float.parseFloat(text));
        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
          value = 0;
        }
      }
    }
    return text;
  }
  
  private String toDigitString(String text)
  {
    // English words are replaced before registry patterns, and spaces go last; "minus 3 point 5"
    // becomes "- 3 . 5" and then "-3.5".
    String str = text.replaceAll(" 0\\.", ".").replaceAll("minus", "-").replaceAll("decimal|point", ".");
    LocaleRegistry registry = (LocaleRegistry)registryRef.get();
    if (registry != null)
    {
      Token minus = registry.getToken("-");
      if (minus != null) {
        str = str.replaceAll(minus.getPattern(), "-");
      }
      for (int i = 0; i < 10; i++)
      {
        Token digit = registry.getToken(i + "");
        if (digit != null) {
          str = str.replaceAll(digit.getPattern(), i + "");
        }
      }
      Token point = registry.getToken(".");
      if (point != null) {
        str = str.replaceAll(point.getPattern(), ".");
      }
    }
    return str.replaceAll(" ", "");
  }
  
  public double doubleValue()
  {
    try
    {
      // Any text that does not parse, such as an empty string, yields 0.0.
      return Double.parseDouble(getNormalizedText());
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
    }
    return 0.0D;
  }
  
  @Override
  public String getNormalizedText()
  {
    // Clearing here means getValue, floatValue, doubleValue and intValue also empty the shared
    // counts.
    valueCounts.clear();
    return toDigitString(super.getNormalizedText().trim());
  }
  
  public String getValue()
  {
    return getNormalizedText();
  }
  
  @Override
  public String getWords()
  {
    // Reads the base text directly, so unlike getNormalizedText it does not clear the counts
    // before converting.
    return convertToWords(super.getNormalizedText().trim());
  }
  
  public String convertToWords(String text)
  {
    String str = toWords(text);
    text = str;
    // a trailing triple zero on a non-zero whole number is read as THOUSAND
    if (str.endsWith("ZERO ZERO ZERO "))
    {
      text = str;
      if (!str.contains("DECIMAL "))
      {
        text = str;
        // The zero test uses this token's own text, not the text argument.
        if (intValue() != 0)
        {
          StringBuilder builder = new StringBuilder(str);
          int i = builder.lastIndexOf("ZERO ZERO ZERO ");
          builder.replace(i, i + "ZERO ZERO ZERO ".length(), "THOUSAND ");
          text = builder.toString();
        }
      }
    }
    return text;
  }
  
  public float floatValue()
  {
    try
    {
      return Float.parseFloat(getNormalizedText());
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
    }
    return 0.0F;
  }
  
  public String getDigits()
  {
    return toDigitString(super.getNormalizedText().trim());
  }
  
  public int intValue()
  {
    // Truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2.
    return (int)floatValue();
  }
  
  @Override
  public void addMatch(String text)
  {
    super.addMatch(text);
    text = normalizeDigits(text);
    Integer count = (Integer)valueCounts.get(text);
    // A value that fails the token pattern always restarts at 1 instead of accumulating.
    if ((count == null) || (!matches(text))) {
      valueCounts.put(text, Integer.valueOf(1));
    } else {
      valueCounts.put(text, Integer.valueOf(count.intValue() + 1));
    }
    updateBest();
  }
  
  public void removeKey(String key)
  {
    valueCounts.remove(key);
  }
  
  /** Forgets the values counted so far, so each recognition counts only its own alternatives. */
  public static void clearCounts()
  {
    valueCounts.clear();
  }
  
  @Override
  public int matchLength(String text)
  {
    if (valueCounts.isEmpty()) {
      // An empty count map marks a fresh recognition, so the token is reset before matching.
      reset();
    }
    // Slashes count as spaces, so "1/2" is matched as "1 2".
    return super.matchLength(text.replaceAll("/", " "));
  }
  
  public String toWords(String text)
  {
    String str = text.replaceAll(" 0\\.", ".").replaceAll("minus", "-").replaceAll("decimal|point", ".");
    LocaleRegistry registry = (LocaleRegistry)registryRef.get();
    if (registry != null)
    {
      Token minus = registry.getToken("-");
      if (minus != null) {
        // Only registry matches become MINUS or DECIMAL; a "-" or "." produced by the English
        // replacements stays a symbol.
        str = str.replaceAll(minus.getPattern(), "MINUS ");
      }
      for (int i = 0; i < 10; i++)
      {
        Token digit = registry.getToken(i + "");
        if (digit != null) {
          str = str.replaceAll(digit.getPattern(), i + " ");
        }
      }
      Token point = registry.getToken(".");
      if (point != null) {
        str = str.replaceAll(point.getPattern(), "DECIMAL ");
      }
    }
    // Example without registry tokens: "100" becomes "1ZERO ZERO ".
    return str.replaceAll("0", "ZERO ").replaceAll(" +", " ");
  }
  
  private void updateBest()
  {
    String current = super.getNormalizedText();
    Integer best;
    int anyKey;
    // with no current text, any counted key may take over
    if (!TextUtils.isEmpty(current))
    {
      // The current text's count is the bar to beat, and it drops to 0 if that text is uncounted
      // or fails the pattern.
      best = (Integer)valueCounts.get(current);
      anyKey = 0;
    }
    else
    {
      best = null;
      anyKey = 1;
    }
    if ((best == null) || (!matches(current))) {
      best = Integer.valueOf(0);
    }
    for (Map.Entry entry : (Set<Map.Entry>)valueCounts.entrySet())
    {
      String key = (String)entry.getKey();
      Integer count = (Integer)entry.getValue();
      // Only a strictly higher count switches, so ties keep the current text; among higher counts,
      // HashMap iteration order decides which is met first. Example: counts {"12":2,"21":1} with
      // current "21" switch to "12".
      if ((count != null) && (count.intValue() > best.intValue()) && ((matches(key)) || (anyKey != 0)))
      {
        // The base addMatch is called so the switch is not counted again and does not re-enter
        // this method.
        super.addMatch(key);
        super.refresh();
        best = count;
      }
    }
  }
}
