#!/usr/bin/env python3
"""Copies an AAR's res/ folder into a form Debian's aapt 1 (framework API 29) accepts.

aapt 1 rejects what aapt2 allows: <macro>, <id> in values, format= on android: attrs inside
styleables, API 30+ qualifiers and attributes, forward @id/ references, percent dimens.
Usage: fix_aar_res.py SRC_RES DEST_RES
"""
import os, re, shutil, sys

src, dest = sys.argv[1], sys.argv[2]
COMMENT = re.compile(r'<!--.*?-->', re.S)
API = re.compile(r'-v(\d+)(?=$|-)')


def too_new(folder):
    m = API.search(folder)
    return m is not None and int(m.group(1)) >= 30


def collect_macros():
    macros = {}
    values = os.path.join(src, 'values')
    if os.path.isdir(values):
        for f in os.listdir(values):
            text = open(os.path.join(values, f), encoding='utf-8').read()
            for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                macros[name] = value.strip()
    return macros


def fix_styleables(text):
    def one(m):
        body = m.group(2)
        seen, out = set(), []
        for attr in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                a = re.sub(r'\s+format="[^"]*"', '', a)
            out.append(a)
        return m.group(1) + '\n'.join(out) + '</declare-styleable>'
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', one, text, flags=re.S)


def fix(path, folder, macros):
    text = open(path, encoding='utf-8').read()
    text = COMMENT.sub('', text)
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<item name="android:lStar"[^>]*>[^<]*</item>', '', text)
    text = re.sub(r'\s+(?:android|app):lStar="[^"]*"', '', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    if folder.startswith('values'):
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = fix_styleables(text)
    else:
        text = text.replace('"@id/', '"@+id/')
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


macros = collect_macros()
shutil.rmtree(dest, ignore_errors=True)
os.makedirs(dest)
for folder in os.listdir(src):
    if too_new(folder):
        continue
    shutil.copytree(os.path.join(src, folder), os.path.join(dest, folder))
    for f in os.listdir(os.path.join(dest, folder)):
        if f.endswith('.xml'):
            fix(os.path.join(dest, folder, f), folder, macros)
