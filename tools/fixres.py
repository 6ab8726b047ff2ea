#!/usr/bin/env python3
"""Rewrites the values of unpacked AARs into the forms that Debian's aapt (v1, Android 10) reads:
<id name=".."/> becomes <item type="id" name=".."/>, an attr named twice in one declare-styleable
stands once, an android: attr takes no format of its own, and android: attributes that Android 10 lacks are left out.
In layouts, an id named before the view that declares it (@id/..) is declared where it is named (@+id/..)."""
import re, sys, pathlib

NEWER = ('lStar', 'fontVariationSettings', 'ttcIndex')

def fix(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    for name in NEWER:
        text = re.sub(r'\s*<attr name="android:%s"[^>]*/>' % name, '', text)
        text = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % name, '', text)
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and line.strip().endswith('/>'):
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)

for root in sys.argv[1:]:
    for p in pathlib.Path(root).glob('res/values*/*.xml'):
        t = p.read_text(encoding='utf-8')
        n = fix(t)
        if n != t:
            p.write_text(n, encoding='utf-8')
    for p in pathlib.Path(root).glob('res/layout*/*.xml'):
        t = p.read_text(encoding='utf-8')
        n = t.replace('="@id/', '="@+id/')
        if n != t:
            p.write_text(n, encoding='utf-8')
