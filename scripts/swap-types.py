#!/usr/bin/env python3
"""Swap two type ids of the app package (0x7f) in a resources apk and in the generated R.java files.

aapt v1 insists that attr is the package's first type ("First type is not attr!"), while the given R
files put anim at 0x01 and attr at 0x04. So aapt builds with attr at 0x01 and anim at 0x04 (pinned),
and this script then exchanges the two ids everywhere they occur: the type chunks and the type name
pool of resources.arsc, every resource reference in the table (values, bag keys, bag parents) and in
the compiled XML files (resource maps, attribute values), and the hex constants of the R.java files.
usage: swap-types.py <apk> <generated R dir> <type a> <type b>"""
import os, re, struct, sys, zipfile

apk, gen, A, B = sys.argv[1], sys.argv[2], int(sys.argv[3], 0), int(sys.argv[4], 0)
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(v):
    if v >> 24 != 0x7f:
        return v
    t = (v >> 16) & 0xff
    if t == A:
        return (v & 0xff00ffff) | (B << 16)
    if t == B:
        return (v & 0xff00ffff) | (A << 16)
    return v


def patch_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def patch_value(buf, off):  # Res_value: size(2) res0(1) dataType(1) data(4)
    if buf[off + 3] in REF_TYPES:
        patch_u32(buf, off + 4)


def patch_table(buf):
    _, header_size, size = struct.unpack_from('<HHI', buf, 0)
    pos = header_size
    while pos < size:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200:  # package
            patch_package(buf, pos, chsize, csize)
        pos += csize


def patch_package(buf, start, header_size, size):
    pkg_id, = struct.unpack_from('<I', buf, start + 8)
    type_strings, = struct.unpack_from('<I', buf, start + 8 + 4 + 256)
    if pkg_id == 0x7f:
        # the type name pool: entry i names type i+1; exchange the two offsets
        sp = start + type_strings
        count, = struct.unpack_from('<I', buf, sp + 8)
        sp_header, = struct.unpack_from('<H', buf, sp + 2)
        offs = sp + sp_header
        assert max(A, B) <= count
        a, b = offs + 4 * (A - 1), offs + 4 * (B - 1)
        va, vb = buf[a:a + 4], buf[b:b + 4]
        buf[a:a + 4], buf[b:b + 4] = vb, va
    pos = start + header_size
    while pos < start + size:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype in (0x0201, 0x0202) and pkg_id == 0x7f:
            t = buf[pos + 8]
            buf[pos + 8] = B if t == A else A if t == B else t
        if ctype == 0x0201:
            patch_type(buf, pos, chsize)
        pos += csize


def patch_type(buf, pos, header_size):
    count, entries_start = struct.unpack_from('<II', buf, pos + 12)
    for i in range(count):
        off, = struct.unpack_from('<I', buf, pos + header_size + 4 * i)
        if off == 0xffffffff:
            continue
        e = pos + entries_start + off
        esize, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:  # complex: map entry
            patch_u32(buf, e + 8)  # parent
            n, = struct.unpack_from('<I', buf, e + 12)
            m = e + esize
            for _ in range(n):
                patch_u32(buf, m)  # name (an attr id)
                patch_value(buf, m + 4)
                m += 12
        else:
            patch_value(buf, e + esize)


def patch_xml(buf):
    _, header_size, size = struct.unpack_from('<HHI', buf, 0)
    pos = header_size
    while pos < size:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:  # resource map
            for o in range(pos + chsize, pos + csize, 4):
                patch_u32(buf, o)
        elif ctype == 0x0102:  # start element
            ext = pos + chsize
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                patch_value(buf, ext + attr_start + i * attr_size + 12)
        pos += csize


tmp = apk + '.tmp'
with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
    for info in zin.infolist():
        data = bytearray(zin.read(info))
        if info.filename == 'resources.arsc':
            patch_table(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            patch_xml(data)
        zout.writestr(info, bytes(data))
os.replace(tmp, apk)

hexid = re.compile(r'0x7f([0-9a-f]{2})([0-9a-f]{4})')
def swap_literal(m):
    return '0x%08x' % swap_id(int(m.group(0), 16))
n = 0
for root, _, files in os.walk(gen):
    for f in files:
        if f == 'R.java':
            p = os.path.join(root, f)
            s = open(p).read()
            open(p, 'w').write(hexid.sub(swap_literal, s))
            n += 1
print(f'swap-types: type ids 0x{A:02x} and 0x{B:02x} exchanged in {apk} and {n} R.java files')
